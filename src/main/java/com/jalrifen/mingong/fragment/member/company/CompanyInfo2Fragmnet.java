/*
 * Shows and edits a company profile whose values live in fields of the hosting
 * CompanyInfoActivity. onCreateView builds the type, scale, industry and area lists from the
 * activity's config first, then initMsg fills the activity fields from the cached company JSON and
 * pushes them into the form. The user can change fields, pick an industry in a two-list popup, and
 * tap confirm. check copies the form back into the activity fields and validates them, and commit
 * posts them to the server. A "00001" reply clears the cached company info and moves the activity
 * to page 0.
 */
package com.jalrifen.mingong.fragment.member.company;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.MapGetGeoActivity;
import com.jalrifen.mingong.activity.member.CompanyInfoActivity;
import com.jalrifen.mingong.adapter.Pop1Adapter;
import com.jalrifen.mingong.adapter.PopAdapter;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.OneBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfo2Fragmnet extends BaseFragment implements View.OnClickListener{
	/**
	 * Owning activity, set in onCreate; every form value is read from and written to its fields.
	 */
	private CompanyInfoActivity ac;

	@ViewInject(value = R.id.headview)
	View headview;
	@ViewInject(value = R.id.blackbg)
	View blackBg;
	@ViewInject(value = R.id.cregist_img)
	public ImageView img;
	@ViewInject(value = R.id.cregist_name)
	private EditText name;
	@ViewInject(value = R.id.cregist_xingzhi)
	private Spinner xingzhi;
	@ViewInject(value = R.id.cregist_guimo2)
	private Spinner guimo;
	/**
	 * 行业
	 */
	@ViewInject(value = R.id.cregist_hangye)
	private TextView hangye;
	@ViewInject(value = R.id.cregist_linkman)
	private EditText linkman;
	@ViewInject(value = R.id.cregist_sheng_s)
	private Spinner sheng;
	@ViewInject(value = R.id.cregist_shi_s)
	private Spinner shi;
	@ViewInject(value = R.id.cregist_address)
	public TextView address;
	@ViewInject(value = R.id.cregist_jianjie)
	private EditText jianjie;

	@ViewInject(value = R.id.cregist_next)
	private Button commit;// 提交

	/**
	 * Each String list runs in parallel with a bean list: index i in the spinner's names is the
	 * bean at index i, which is how check maps a spinner position to an id.
	 */
	private List<String> datas_leibie2, datas_guimo2, datas_sheng2, datas_shi2;
	/**
	 * datas_list2 is the industry item list currently shown in the popup's right list, and the one
	 * item clicks index into.
	 */
	private List<SecondBean> datas_list2, datas_leibie,datas_guimo;


	private List<OneBean> datas_sheng;
	/**
	 * datas_shi is the city list of the province being shown; the province listener and
	 * setInfoToUi both reassign it.
	 */
	private List<FirstBean> datas_shi,datas_hangye;
	private ArrayAdapter<String> adapterSheng,adapterShi;
	Pop1Adapter adapter11;
	PopupWindow dialog2 = null;
	/**
	 * Group and item chosen in the industry popup; 0 and -1 open the popup on the first group with
	 * no item highlighted.
	 */
	int hangyeGroupIndex = 0, hangyeItemIndex = -1;
	private ListView list1,list2 ;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (CompanyInfoActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is shared with the registration form, so the title and phone rows are hidden
		// and the button is relabelled for editing.
		View v = inflater.inflate(R.layout.fragment_cregist1, null);
		ViewUtils.inject(this,v);
		
		v.findViewById(R.id.companyinfo2_title).setVisibility(View.GONE);
		v.findViewById(R.id.companyinfo2_tel).setVisibility(View.GONE);
		
		commit.setText("确  定");
		
		// Order matters: setInfoToUi, reached from initMsg, looks ids up in the lists these two
		// calls build.
		initSpinner();
		initArea();
		initMsg();
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * 初始化数据
     */
	private void initSpinner() {
		datas_leibie = new ArrayList<SecondBean>();
		datas_leibie2 = new ArrayList<String>();
		// Fills the bean list and the name list in the same order from the config, keeping spinner
		// positions and bean indexes aligned; the scale lists below follow the same pattern.
		Util.analyseQiyeleixing(ac.config,datas_leibie,datas_leibie2);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,datas_leibie2);
		xingzhi.setAdapter(adapter1);

		datas_guimo = new ArrayList<SecondBean>();
		datas_guimo2= new ArrayList<String>();
		Util.analyseGuiMo(ac.config, datas_guimo, datas_guimo2);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,datas_guimo2);
		guimo.setAdapter(adapter3);

		datas_hangye=new ArrayList<FirstBean>();
		// `datas_hangye` holds the industry groups used by the picker and by setHangYeSpinner.
		Util.analyseHangye(ac.config, datas_hangye);
	}

	/**
	 * The same handler serves four views through the xUtils annotation: photo picker, industry
	 * popup, map screen for the address, and submit.
	 */
	@OnClick({R.id.cregist_img,R.id.cregist_next,R.id.cregist_hangye,R.id.cregist_address })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cregist_img://弹出相机相册
				ac.showPickDialog();
				break;
			case R.id.cregist_hangye:
				initDialog2(datas_hangye);
			break;
			case R.id.cregist_address:
				Intent in = new Intent(ac,MapGetGeoActivity.class);
				ac.startNewActivityForResult(in,MapGetGeoActivity.GETLATLON);
				break;
			case R.id.cregist_next:
				check();
				break;
		default:
			break;
		}
	}

	/**
	 * 初始化省市联动
	 */
	private void initArea() {
		// Builds datas_sheng, datas_sheng2, datas_shi and datas_shi2 before any adapter reads
		// them.
		analyseJson();

		adapterSheng = new ArrayAdapter<String>(ac.getApplicationContext(),R.layout.simple_spinner_item, datas_sheng2);
		sheng.setAdapter(adapterSheng);
		if (adapterSheng.getCount() > 0) {
			sheng.setSelection(0, false);
		}
		adapterShi = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item, datas_shi2);
		shi.setAdapter(adapterShi);

		// Picking a province rebuilds the city names from that province's cities and installs a
		// new adapter, so the city spinner resets to its first entry.
		sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				datas_shi = datas_sheng.get(position).firsts;
				datas_shi2 = new ArrayList<String>();
				for (int i = 0; i < datas_shi.size(); i++) {
					datas_shi2.add(datas_shi.get(i).firstname);
				}
				adapterShi = new ArrayAdapter<String>(ac.getApplicationContext(),R.layout.simple_spinner_item, datas_shi2);
				shi.setAdapter(adapterShi);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 解析数据
	 */
	private void analyseJson() {
		try {
			// The area JSON holds one "province" object, so datas_sheng ends with one entry whose
			// cities each carry their counties. For a province with cities A and B, datas_sheng2
			// is the province name and datas_shi2 is [A, B]. On a JSONException the trace is
			// printed and the lists keep whatever was built before the failure.
			String json = ac.config.getArea();
			datas_sheng = new ArrayList<OneBean>();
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
			datas_sheng.add(onebean);

			datas_sheng2 = new ArrayList<String>();
			for (int i = 0; i < datas_sheng.size(); i++) {
				datas_sheng2.add(datas_sheng.get(i).firstname);
			}
			// The city spinner starts with the first province's cities.
			datas_shi = datas_sheng.get(0).firsts;
			datas_shi2 = new ArrayList<String>();
			for (int i = 0; i < datas_shi.size(); i++) {
				datas_shi2.add(datas_shi.get(i).firstname);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 表单验证
	 */
	private void check() {
		// Spinner positions index the parallel bean lists to recover ids. The address is not read
		// from the address view; ac.addressStr comes from initMsg or from whatever else the
		// activity stores there.
		ac.nameStr = name.getText().toString().trim();
		ac.xingzhiid = datas_leibie.get(xingzhi.getSelectedItemPosition()).id;
		ac.xingzhiStr = datas_leibie.get(xingzhi.getSelectedItemPosition()).secondname;
		ac.guimoId = datas_guimo.get(guimo.getSelectedItemPosition()).id;
		ac.guimoStr = datas_guimo.get(guimo.getSelectedItemPosition()).secondname;
		ac.linkManStr = linkman.getText().toString().trim();
		ac.shengStr = datas_sheng.get(sheng.getSelectedItemPosition()).firstname;
		ac.shengid = datas_sheng.get(sheng.getSelectedItemPosition()).id;
		ac.shiId = datas_shi.get(shi.getSelectedItemPosition()).id;
		ac.shiStr = datas_shi.get(shi.getSelectedItemPosition()).firstname;
		ac.jianjieStr = jianjie.getText().toString().trim();

		// All four texts must pass Util.isNotNull. Otherwise a message names the first empty one,
		// in the order name, contact, address, introduction.
		if (Util.isNotNull(new String[]{ac.nameStr,ac.linkManStr,ac.addressStr,ac.jianjieStr})) {
			commit();
		} else {
			if (ac.nameStr.equals("")) {
				Util.showMsg(ac, "企业名称不能为空");
			} else if (ac.linkManStr.equals("")) {
				Util.showMsg(ac, "联系人不能为空");
			} else if (ac.addressStr.equals("")) {
				Util.showMsg(ac, "请填写公司详细地址");
			} else if (ac.jianjieStr.equals("")) {
				Util.showMsg(ac, "企业简介不能为空");
			}
		}

	}

	/**
	 * 提交信息
	 */
	private void commit() {
		// Stops before building the request when the activity reports no network.
		if(!ac.getNetStatement()){
			Util.showMsg(ac,"请确保网络通畅");
			return;
		}
		RequestParams params = new RequestParams();
		// obj=enpr and opt=edit choose the company-edit operation, and enprid is the id from
		// config. The rest are the activity fields that check just filled.
		params.addQueryStringParameter("obj", "enpr");
		params.addQueryStringParameter("opt","edit");
		params.addQueryStringParameter("enprid", ac.config.getId());
		params.addQueryStringParameter("province", ac.shengid + "");
		params.addQueryStringParameter("city", ac.shiId + "");
		params.addQueryStringParameter("address", ac.addressStr);
		params.addQueryStringParameter("lat", ac.lat+"");
		params.addQueryStringParameter("lng", ac.lon+"");
		params.addQueryStringParameter("linkman", ac.linkManStr);
		params.addQueryStringParameter("industry", ac.hangyeid);
		params.addQueryStringParameter("enprtype", ac.xingzhiid);
		params.addQueryStringParameter("enprname", ac.nameStr);
		params.addQueryStringParameter("enprscale", ac.guimoId);
		params.addQueryStringParameter("introduction", ac.jianjieStr);

		ac.showProgress();
		ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ac.disMissProgress();
						Util.showMsg(ac, Util.NET_FAILMSG);
						// Logs the request URL for the failed call.
						System.out.println("=====企业信息修改==="+getRequestUrl());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String content = arg0.result;
						System.out.println("=====企业信息修改====" + content);
						System.out.println("=====企业信息修改==="+getRequestUrl());
						try {
							// The progress dialog is dismissed after the try block, so it closes
							// even when the reply is not valid JSON.
							JSONObject obj = new JSONObject(arg0.result);
							String code = obj.getString("result");
							// Only the code "00001" clears the cached company JSON and returns the
							// activity to page 0; any other code leaves the form as it is.
							if (code.equals("00001")) {
								ac.config.setCompanyInfo("");
								ac.setPage(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						ac.disMissProgress();
					}
				});

	}
	
	/**
	 * Public so the activity can refresh the form.
	 */
	public void initMsg() {
		try {
			// A bitmap already held by the activity takes priority. Otherwise the image is loaded
			// from the config URL, with pic_company as the placeholder.
			if(ac.bitmap!=null){
				img.setImageBitmap(ac.bitmap);
			}else{
				ImageUtil.getInstance().loadImage(ac.config.getImgUrl(), img,R.drawable.pic_company);
			}

			// org.json's getString throws on a missing key, so one absent field skips the
			// remaining fields and setInfoToUi. The province is not read here; setInfoToUi derives
			// it from the city id.
			JSONObject obj = new JSONObject(ac.config.getCompanyInfo());
			ac.nameStr = obj.getString("enprname");
			ac.xingzhiStr = obj.getString("enprtypename");
			ac.xingzhiid = obj.getString("enprtype");
			ac.hangyeStr = obj.getString("industryname");
			ac.hangyeid = obj.getString("industry");
			ac.guimoStr = obj.getString("enprscalename");
			ac.guimoId = obj.getString("enprscale");
			ac.linkManStr = obj.getString("linkman");
			ac.shiId = obj.getString("city");
			ac.shiStr = obj.getString("cityname");
			ac.addressStr = obj.getString("address");
			ac.jianjieStr = obj.getString("introduction");

			setInfoToUi();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置企业信息到界面
	 */
	private void setInfoToUi() {
		name.setText(ac.nameStr);
		// Util.initSpinner selects the entry whose bean id matches the stored id in the given
		// list.
		Util.initSpinner(xingzhi, datas_leibie,ac.xingzhiid);
		Util.initSpinner(guimo, datas_guimo, ac.guimoId);
		linkman.setText(ac.linkManStr);
		address.setText(ac.addressStr);
		jianjie.setText(ac.jianjieStr);


		// Shows the industry name and records its group and item indexes for the popup.
		setHangYeSpinner(ac.hangyeid);

		// Finds the province containing the stored city id, then selects that province and city
		// and sets the activity's province id and name. The break leaves only the inner loop, so
		// the scan goes on through every province and datas_shi ends on the last one scanned.
		// check later indexes that list with the city spinner position.
		for (int i = 0; i < datas_sheng.size(); i++) {
			datas_shi = datas_sheng.get(i).firsts;
			for (int j = 0; j < datas_shi.size(); j++) {
				if (datas_shi.get(j).id.equals(ac.shiId)) {
					ac.shengid = datas_sheng.get(i).id;
					ac.shengStr = datas_sheng.get(i).firstname;
					sheng.setSelection(i, false);
					shi.setSelection(j);
					break;
				}
			}
		}

	}

	/**
	 * Returns at the first item whose id matches. If none matches, the indexes and the label keep
	 * their earlier values.
	 */
	private void setHangYeSpinner(String zhuanyeid) {
		for (int i = 0; i < datas_hangye.size(); i++) {
			datas_list2 = datas_hangye.get(i).seconds;
			for (int j = 0; j < datas_list2.size(); j++) {
				if (datas_list2.get(j).id.equals(zhuanyeid)) {
					hangyeGroupIndex = i;
					hangyeItemIndex = j;
					hangye.setText(datas_list2.get(j).secondname);
					return;
				}
			}
		}
	}

	private void initDialog2(final List<FirstBean> datas) {
		// Closes any popup still open before a new one is built, so only one exists at a time.
		hindDialog(-1);
		int width = ac.getWindowManager().getDefaultDisplay().getWidth();
		View v = LayoutInflater.from(ac).inflate(R.layout.layout_popuwindow2, null);
		// list1 is bound to chaquizhi_list2 and shows the groups; list2 is bound to
		// chaquizhi_list1 and shows the items of one group.
		list1 = (ListView) v.findViewById(R.id.chaquizhi_list2);
		list2 = (ListView) v.findViewById(R.id.chaquizhi_list1);

		adapter11 = new Pop1Adapter(ac.getApplicationContext(), datas, hangyeGroupIndex);
		list1.setAdapter(adapter11);
		// Opens on the last chosen group, with its item highlighted when hangyeItemIndex is not
		// -1.
		datas_list2 = datas.get(hangyeGroupIndex).seconds;
		PopAdapter adapter2 = new PopAdapter(ac.getApplicationContext(),datas_list2, hangyeItemIndex);
		list2.setAdapter(adapter2);

		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The group comes from the group adapter's selection, which group clicks update,
				// so the stored pair matches the item list that was clicked.
				hangyeGroupIndex = adapter11.getSelection();
				hangyeItemIndex = arg2;
				ac.hangyeid = datas_list2.get(arg2).id;
				ac.hangyeStr = datas_list2.get(arg2).secondname;
				hangye.setText(datas_list2.get(arg2).secondname);
				hindDialog(-1);
			}
		});
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				datas_list2 = datas.get(arg2).seconds;
				// A new group shows its items with no highlight. The chosen group and item change
				// only when an item is picked, so the next opening shows the chosen industry.
				PopAdapter adapter2 = new PopAdapter(ac.getApplicationContext(), datas_list2, -1);
				list2.setAdapter(adapter2);
				list1.setSelection(arg2);
				adapter11.setSelection(arg2);
			}
		});

		// Full screen width and 70% of the screen height; on a 1920-pixel-tall display that is
		// 1344 pixels.
		dialog2 = new PopupWindow(v, width, (int) (ac.getWindowManager().getDefaultDisplay().getHeight() * 0.7));
		// Being focusable and outside-touchable with a background drawable lets a tap outside
		// close the popup, which then calls the dismiss listener.
		dialog2.setFocusable(true);
		dialog2.setOutsideTouchable(true);
		dialog2.setBackgroundDrawable(new BitmapDrawable());
		dialog2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				hindDialog(-1);
				blackBg.setVisibility(View.INVISIBLE);
			}
		});
		// Drops the popup below the header and shows the dark backdrop behind it; the dismiss
		// listener hides the backdrop again.
		dialog2.showAsDropDown(headview);
		blackBg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Dismisses the popup only if it is showing and always hides the backdrop, so it is harmless
	 * to call twice, as the dismiss listener does.
	 */
	private void hindDialog(int visiable){
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
		blackBg.setVisibility(View.INVISIBLE);
	}

	
}
