/*
 * Lets the user edit their personal details: name, sex, registered city, city of residence, ID
 * card number and self-evaluation. Every value is read from and written back to the host
 * PersonalInfoActivity's fragment1 fields, which this fragment shares with its host. Creating the
 * view injects the widgets, builds the city lists from the area JSON in the activity's config,
 * attaches the spinner adapters, and then fills the form from fragment1. Pressing submit copies
 * the form into fragment1 and validates it. If it passes, an edit request is posted, and a success
 * code moves the activity to page 0.
 */
package com.jalrifen.mingong.fragment.member.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.PersonalInfoActivity;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.OneBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.IdcardValidator;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfo2Fragmnet extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.pregist_img)
	public ImageView img;
	@ViewInject(R.id.pregist_name)
	private EditText realName;
	@ViewInject(R.id.pregist_sheng_s)
	private Spinner sheng;
	@ViewInject(R.id.pregist_shi_s)
	private Spinner shi;
	@ViewInject(R.id.pregist_sex)
	private Spinner sex;
	@ViewInject(R.id.pregist_sheng_s2)
	private Spinner sheng2;
	@ViewInject(R.id.pregist_shi_s2)
	private Spinner shi2;
	@ViewInject(R.id.pregist_code)
	private EditText code;
	@ViewInject(R.id.pregist_ziping)
	private EditText ziping;
	@ViewInject(R.id.pregist_next)
	private Button commit;
	@ViewInject(R.id.pregist1_layout_tel)
	private LinearLayout layoutTel;

	@ViewInject(R.id.pregist1_title)
	LinearLayout title;

	/**
	 * Filled by analyseJson: datasSheng is the parsed province tree, nameSheng its province names,
	 * and nameShi1/nameShi2 the city names shown by the two city spinners.
	 */
	private List<String> nameSheng;
	private List<String> nameShi1;
	private List<String> nameShi2;
	private List<OneBean> datasSheng;
	/**
	 * datasShi1 and datasShi2 end up referencing the same city list of the first province, so both
	 * city spinners index into identical data.
	 */
	private List<FirstBean> datasShi1;
	private List<FirstBean> datasShi2;
	private ArrayAdapter<String> adapterSheng;
	private ArrayAdapter<String> adapterShi;
	private ArrayAdapter<String> adapterSheng2;
	private ArrayAdapter<String> adapterShi2;

	/**
	 * check() reads datasSex at the sex spinner's position, which wraps datasSexName, so position
	 * i in the names must match entry i in datasSex.
	 */
	private List<SecondBean> datasSex;
	private List<String> datasSexName;
	private ArrayAdapter<String> adapterSex;
	private PersonalInfoActivity ac;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is PersonalInfoActivity; every other method reaches shared
		// form state, config and HTTP through ac.
		ac = (PersonalInfoActivity) getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pregist1, null);
		// Injection must come first because initSpinner and initMsg use the injected widgets, and
		// initMsg needs the lists that analyseJson builds inside initSpinner.
		ViewUtils.inject(this, v);
		initSpinner();
		initMsg();
		return v;
	}

	/**
	 * Copies the form into fragment1 before validating, so the shared fields hold the edited
	 * values even when validation fails. Spinner positions are turned into bean ids by index. For
	 * example, an empty name with a filled ID number fails the combined test and shows the
	 * name-empty message with focus on the name field. A filled name with an empty ID shows the
	 * ID-empty message instead.
	 */
	private void check() {
		ac.fragment1.realnameStr = realName.getText().toString().trim();
		ac.fragment1.sexid = datasSex.get(sex.getSelectedItemPosition()).id;
		ac.fragment1.sexStr = datasSex.get(sex.getSelectedItemPosition()).secondname;
		ac.fragment1.hujiid = datasShi1.get(shi.getSelectedItemPosition()).id;
		ac.fragment1.hujistr = datasShi1.get(shi.getSelectedItemPosition()).firstname;
		ac.fragment1.juzhuid = datasShi2.get(shi2.getSelectedItemPosition()).id;
		ac.fragment1.juzhuStr = datasShi2.get(shi2.getSelectedItemPosition()).firstname;
		ac.fragment1.codestr = code.getText().toString().trim();
		ac.fragment1.zipingStr = ziping.getText().toString().trim();

		// Every required id and text must be non-empty, including telstr, which this fragment does
		// not edit, so it must already be set in fragment1. Only then is the ID number checked.
		if (!(ac.fragment1.realnameStr.equals("")) && !(ac.fragment1.hujiid.equals("")) && !(ac.fragment1.sexid.equals(""))
				&& !(ac.fragment1.juzhuid.equals(""))
				&& !(ac.fragment1.telstr.equals("")) && !(ac.fragment1.codestr.equals(""))
				&& !(ac.fragment1.sexid.equals(""))) {

			IdcardValidator iv = new IdcardValidator();
			// An ID number rejected by IdcardValidator keeps the user on the form with focus on
			// the ID field; only a valid number reaches commit().
			if (!iv.isValidatedAllIdcard(ac.fragment1.codestr)) {
				Util.showMsg(ac, "身份证号码格式不正确");
				code.requestFocus();
			} else {
				commit();
			}

		} else if (ac.fragment1.realnameStr.equals("")) {
			Util.showMsg(ac, "姓名不能为空");
			realName.requestFocus();
		} else if (ac.fragment1.codestr.equals("")) {
			Util.showMsg(ac, "身份证号不能为空");
			code.requestFocus();
		} else {
			// Reached when the name and ID are present but a spinner id or telstr is empty.
			Util.showMsg(ac, "请将信息填写完整");

		}

	}

	@SuppressWarnings("unchecked")
	private void initSpinner() {
		// The registration layout is reused here: the button is relabelled as submit, and the
		// phone row and title are hidden.
		commit.setText("提  交");
		layoutTel.setVisibility(View.GONE);
		title.setVisibility(View.INVISIBLE);
		// analyseJson must run before the adapters are built because it creates the name lists
		// they wrap.
		analyseJson();
		adapterSheng = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameSheng);
		sheng.setAdapter(adapterSheng);

		adapterShi = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameShi1);
		shi.setAdapter(adapterShi);

		// Both province spinners share nameSheng, which holds the single parsed province.
		adapterSheng2 = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameSheng);
		sheng2.setAdapter(adapterSheng2);

		adapterShi2 = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameShi2);
		shi2.setAdapter(adapterShi2);
		datasSex = new ArrayList<SecondBean>();
		datasSexName = new ArrayList<String>();
		Util.analyseSex(ac.config, datasSex, datasSexName);
		adapterSex = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, datasSexName);
		sex.setAdapter(adapterSex);

	}



	/**
	 * Parses ac.config.getArea(), read as
	 * {province:{name,id,city:[{name,id,county:[{name,id}]}]}}, into a OneBean that holds
	 * FirstBeans, which in turn hold SecondBeans. Only one province object is read, so on success
	 * datasSheng has exactly one entry and the city lists come from index 0. A missing key throws
	 * JSONException, which is printed and stops parsing at that point.
	 */
	private void analyseJson() {
		try {
			String json = ac.config.getArea();
			datasSheng = new ArrayList<OneBean>();
			JSONObject obj = new JSONObject(json);
			JSONObject obj1 = obj.getJSONObject("province");
			OneBean onebean = new OneBean();
			onebean.firstname = obj1.getString("name");
			onebean.id = obj1.getString("id");
			onebean.firsts = new ArrayList<FirstBean>();

			JSONArray arr1 = obj1.getJSONArray("city");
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

			// Both city data lists point to the same list object, while the two name lists below
			// are separate lists filled with the same entries.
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

	/**
	 * Sends the values that check() already stored in fragment1, with memberid taken from the
	 * stored uid. When the activity reports no network, only a message is shown and nothing is
	 * sent.
	 */
	private void commit() {
		if (!ac.getNetStatement()) {
			Util.showMsg(ac, "请确保网络通畅");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "member");
			params.addQueryStringParameter("opt", "edit");
			params.addQueryStringParameter("memberid", ac.config.getUid());
			params.addQueryStringParameter("name", ac.fragment1.realnameStr);
			params.addQueryStringParameter("sex", ac.fragment1.sexid);
			params.addQueryStringParameter("reglocation", ac.fragment1.hujiid);
			params.addQueryStringParameter("currentplace", ac.fragment1.juzhuid);
			params.addQueryStringParameter("idcard", ac.fragment1.codestr);
			params.addQueryStringParameter("evaluation",
					ac.fragment1.zipingStr);

			// The send is asynchronous and the callback runs later; with an empty onFailure, a
			// transport error shows nothing to the user.
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String content = responseInfo.result;
							System.out.println("====信息登记页面===="+getRequestUrl());
							System.out.println("==============" + content);
							try {
								JSONObject obj = new JSONObject(content);
								String code = obj.getString("result");
								String msg = obj.getString("msg");
								// Result 00001 switches the activity to page 0, 20002 shows the
								// server's msg text, and any other code shows a generic
								// update-failed message. A response missing result or msg throws,
								// and the exception is only printed.
								if (code.equals("00001")) {
									ac.setPage(0);
								} else if (code.equals("20002")) {
									Util.showMsg(ac, msg);
								} else {
									Util.showMsg(ac, "\t\t更新信息失败\t\t");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		}
	}

	@SuppressWarnings("deprecation")
	@OnClick({ R.id.pregist_next, R.id.pregist_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pregist_next:
			check();
			break;
		case R.id.pregist_img:
			ac.showPickDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the form from fragment1. The avatar URL is IMGURL_HEAD joined with fragment1.imgurl; a
	 * failed load shows the default pic_man drawable, and a successful one is shown with rounded
	 * corners.
	 */
	public void initMsg() {
		ImageUtil.getInstance().loadImage(MinGongConfig.IMGURL_HEAD+ac.fragment1.imgurl,
				img, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						img.setImageResource(R.drawable.pic_man);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						img.setImageBitmap(Util.getRoundedCornerBitmap(arg2));
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
		
		realName.setText(ac.fragment1.realnameStr);
		// Selecting the saved ids needs datasShi1, datasShi2 and datasSex to be built already, so
		// this must run after initSpinner.
		Util.initSpinner2(shi, datasShi1, ac.fragment1.hujiid);
		Util.initSpinner(sex, datasSex, ac.fragment1.sexid);
		Util.initSpinner2(shi2, datasShi2, ac.fragment1.juzhuid);
		code.setText(ac.fragment1.codestr);
		ziping.setText(ac.fragment1.zipingStr);
	}

}
