/*
 * First step of the personal registration flow. It collects a name, sex, native place and
 * residence, phone number, ID number and a free-text field. Native place and residence are each a
 * province→city spinner pair built from area JSON kept in the activity's config. Pressing next
 * runs check, then checkUsername, which asks the server whether the phone is taken; on result
 * "10004" commit builds display strings and switches the activity to tab 1. The public String
 * fields are shared state: PRegist2Fragmnet reads telstr and PRegist3Fragmnet reads the rest.
 */
package com.jalrifen.mingong.fragment.regist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.register.PRegisterActivity;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.OneBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.IdcardValidator;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRegist1Fragmnet extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Host activity, cast in onCreate, so this fragment only works inside PRegisterActivity; it
	 * supplies config, dialogs, the HTTP client and tab switching.
	 */
	private PRegisterActivity ac;

	@ViewInject(R.id.pregist_img)
	public ImageView img;
	
	@ViewInject(R.id.pregist_name)
	private EditText realName;

	@ViewInject(R.id.pregist_sex)
	private Spinner sex;

	@ViewInject(R.id.pregist_sheng_s)
	private Spinner sheng;
	@ViewInject(R.id.pregist_shi_s)
	private Spinner shi;
	@ViewInject(R.id.pregist_sheng_s2)
	private Spinner sheng2;
	@ViewInject(R.id.pregist_shi_s2)
	private Spinner shi2;

	@ViewInject(R.id.pregist_tel)
	private EditText tel;

	@ViewInject(R.id.pregist_code)
	private EditText code;
	@ViewInject(R.id.pregist_ziping)
	private EditText ziping;

	public String uploadImgName="";
	public String realnameStr="";
	public String sexid="";
	public String sexStr="";
	/**
	 * Ids of the selected native-place and residence cities; jiguanStr and juzhuStr stay unset
	 * until commit runs.
	 */
	public String jiguanid="";
	public String jiguanStr;
	public String juzhuid="";
	public String juzhuStr;
	
	public String telstr="";
	public String codestr="";
	public String zipingStr;

	private ArrayAdapter<String> adapterSheng;
	private ArrayAdapter<String> adapterShi;
	private ArrayAdapter<String> adapterSheng2;
	private ArrayAdapter<String> adapterShi2;
	private ArrayAdapter<String> adapterSex;

	/**
	 * datasSheng is the parsed province tree. datasShi1 and datasShi2 point at the selected
	 * province's city list for each cascade, and they stay index-aligned with nameShi1 and
	 * nameShi2, which back the city adapters.
	 */
	private List<OneBean> datasSheng;
	private List<FirstBean> datasShi1;
	private List<FirstBean> datasShi2;
	private List<SecondBean> datasSex;

	private List<String> nameSheng;
	private List<String> nameShi1;
	private List<String> nameShi2;
	private List<String> datasSexName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (PRegisterActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pregist1, null);
		// Fills the @ViewInject fields and binds @OnClick; this must happen before initSpinner,
		// which sets adapters on the injected spinners.
		ViewUtils.inject(this, v);
		initSpinner();
		return v;
	}

	@Override
	@OnClick({ R.id.pregist_next, R.id.pregist_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pregist_img:
			ac.showPickDialog();
			break;
		case R.id.pregist_next:
			check();
			break;
		}
	}

	private void check() {
		realnameStr = realName.getText().toString().trim();
		// Spinner positions index straight into the data lists, so each spinner must have a
		// selection and its data list must match its adapter's name list.
		sexid = datasSex.get(sex.getSelectedItemPosition()).id;
		jiguanid = datasShi1.get(shi.getSelectedItemPosition()).id;
		juzhuid = datasShi2.get(shi2.getSelectedItemPosition()).id;
		telstr = tel.getText().toString().trim();
		sexid = datasSex.get(sex.getSelectedItemPosition()).id;
		codestr = code.getText().toString().trim();
		zipingStr = ziping.getText().toString().trim();

		// Missing fields are reported in a fixed order: name, then phone, then ID number. Any
		// other empty id gets the generic message, and ziping is never required.
		if (realnameStr.equals("") || jiguanid.equals("") || sexid.equals("")
				|| juzhuid.equals("") || telstr.equals("") || codestr.equals("")||sexid.equals("")) {
			if(realnameStr.equals("")){
				Util.showMsg(ac, "姓名不能为空");
				realName.requestFocus();
			}else if(telstr.equals("")){
				Util.showMsg(ac, "手机号码不能为空");
				tel.requestFocus();
			}else if(codestr.equals("")){
				Util.showMsg(ac, "身份证号不能为空");
				code.requestFocus();
			}else
				Util.showMsg(ac, "请将信息填写完整");
		} else {
			// Phone format is checked before ID format; a bad phone clears the field, a bad ID
			// keeps the text for correction.
			if(!Util.isPhone(telstr)){
				Util.showMsg(ac, "号码格式不正确");
				tel.setText("");
				tel.requestFocus();
				return;
			}
			if(!new IdcardValidator().isValidatedAllIdcard(codestr)){
				Util.showMsg(ac, "身份证号码格式不正确");
				code.requestFocus();
				return;
			}
			// Only fully valid input reaches the server check, which alone can advance to the next
			// step.
			checkUsername();
			
		}
	}

	/**
	 * 初始化城市二级联动方法
	 */
	private void initSpinner() {

		// 获取城市列表
		analyseJson();

		// 注册区域初始化spinner
		adapterSheng = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameSheng);
		sheng.setAdapter(adapterSheng);
		adapterShi = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameShi1);
		shi.setAdapter(adapterShi);
		// Picking a province rebuilds the city names from that province's firsts and installs a
		// new adapter, so the city spinner starts over at its first entry.
		sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 注册地Spinner监听，查看联动
				datasShi1 = datasSheng.get(position).firsts;
				nameShi1 = new ArrayList<String>();
				for (int i = 0; i < datasShi1.size(); i++) {
					nameShi1.add(datasShi1.get(i).firstname);
				}

				adapterShi = new ArrayAdapter<String>(ac.getApplicationContext(),
						R.layout.simple_spinner_item, nameShi1);
				shi.setAdapter(adapterShi);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 居住地初始化spinner
		adapterSheng2 = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameSheng);
		// Residence uses its own adapter over the same nameSheng list, so the two cascades select
		// independently.
		sheng2.setAdapter(adapterSheng2);
		adapterShi2 = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameShi2);
		shi2.setAdapter(adapterShi2);
		sheng2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 居住地spinner监听，查看联动
				datasShi2 = datasSheng.get(position).firsts;
				nameShi2 = new ArrayList<String>();
				for (int i = 0; i < datasShi2.size(); i++) {
					nameShi2.add(datasShi2.get(i).firstname);
				}

				adapterShi2 = new ArrayAdapter<String>(ac.getApplicationContext(),
						R.layout.simple_spinner_item, nameShi2);
				shi2.setAdapter(adapterShi2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// The sex lists are filled by Util.analyseSex; check and commit index datasSex by the
		// position of a spinner backed by datasSexName.
		datasSex = new ArrayList<SecondBean>();
		datasSexName = new ArrayList<String>();
		Util.analyseSex(ac.config, datasSex, datasSexName);
		adapterSex = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, datasSexName);
		sex.setAdapter(adapterSex);
	}

	/**
	 * 解析城市列表
	 */
	private void analyseJson() {

		try {
			String json = ac.config.getArea();
			datasSheng = new ArrayList<OneBean>();

			// Expected shape:
			// {"province":{"name","id","city":[{"name","id","county":[{"name","id"}]}]}}. The
			// province is a single object, so datasSheng ends with exactly one entry.
			JSONObject obj = new JSONObject(json).getJSONObject("province");
			OneBean onebean = new OneBean();
			onebean.firstname = obj.getString("name");
			onebean.id = obj.getString("id");
			onebean.firsts = new ArrayList<FirstBean>();

			JSONArray arr1 = obj.getJSONArray("city");
			for (int i = 0; i < arr1.length(); i++) {
				JSONObject obj2 = arr1.getJSONObject(i);
				FirstBean firstbean = new FirstBean();
				firstbean.firstname = obj2.getString("name");
				firstbean.id = obj2.getString("id");
				firstbean.seconds = new ArrayList<SecondBean>();

				JSONArray arr2 = obj2.getJSONArray("county");
				for (int j = 0; j < arr2.length(); j++) {
					JSONObject obj3 = arr2.getJSONObject(j);
					SecondBean secondbean = new SecondBean();
					secondbean.secondname = obj3.getString("name");
					secondbean.id = obj3.getString("id");
					firstbean.seconds.add(secondbean);
				}
				onebean.firsts.add(firstbean);
			}
			datasSheng.add(onebean);

			nameSheng = new ArrayList<String>();
			for (int i = 0; i < datasSheng.size(); i++) {
				nameSheng.add(datasSheng.get(i).firstname);
			}
			// Both cascades start on the first province's cities and share that same list object,
			// while nameShi1 and nameShi2 are separate lists.
			datasShi1 = datasSheng.get(0).firsts;
			datasShi2 = datasSheng.get(0).firsts;
			nameShi1 = new ArrayList<String>();
			nameShi2 = new ArrayList<String>();

			for (int i = 0; i < datasShi1.size(); i++) {
				nameShi1.add(datasShi1.get(i).firstname);
				nameShi2.add(datasShi1.get(i).firstname);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	
	public void checkUsername() {
		// With no connection the user gets a message and no request is sent.
		if (!ac.getNetStatement()) {
			Util.showMsg(ac, "请确保网络通畅");
		} else {
			ac.showProgress();
			RequestParams params = new RequestParams();
			// The server is asked, through obj/opt query parameters sent by POST to
			// MinGongConfig.URL, whether the phone number already exists as an account.
			params.addQueryStringParameter("obj", "account");
			params.addQueryStringParameter("opt", "accountcheck");
			params.addQueryStringParameter("account", telstr);// 用户名
			
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On failure the progress is hidden and the user stays on this step
							// with a message.
							ac.disMissProgress();
							Util.showMsg(ac, Util.NET_FAILMSG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The progress dialog is dismissed before parsing, so it also closes
							// when the reply is malformed.
							ac.disMissProgress();
							String content = arg0.result;
							System.out.println("=========电话检测==" + content);
							System.out.println("====电话检测（测试号码是否被注册过）====" + getRequestUrl());
							try {
								JSONObject obj = new JSONObject(content);
								String code = obj.getString("result");
								String msg = obj.getString("msg");
								// Result "00001" means the number is taken: the server's msg is
								// shown, the phone is cleared and refocused. "10004" proceeds to
								// commit, and any other code leaves the user on this step with no
								// message.
								if (code.equals("00001")) {
									Util.showMsg(ac, msg);
									tel.setText("");
									tel.requestFocus();
									Util.showMsg(ac, "\t手机号码已抢注\t");
								} else if (code.equals("10004")) {
									commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	
	/**
	 * Builds "province-city" strings for the summary step, then switches to the password step
	 * (tab 1).
	 */
	private void commit() {
		// Display strings come from the current selections. For example, a province named "A" and
		// a city at position 2 named "B" give jiguanStr "A-B".
		sexStr = datasSex.get(sex.getSelectedItemPosition()).secondname;
		jiguanStr = datasSheng.get(sheng.getSelectedItemPosition()).firstname
				+ "-"
				+ datasShi1.get(shi.getSelectedItemPosition()).firstname;
		juzhuStr = datasSheng.get(sheng2.getSelectedItemPosition()).firstname
				+ "-"
				+ datasShi2.get(shi2.getSelectedItemPosition()).firstname;
		ac.setTabSelection(1);
	}

}
