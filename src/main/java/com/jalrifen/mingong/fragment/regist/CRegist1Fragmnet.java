/*
 * Runs the first page of company registration. It fills the type and size spinners, the industry
 * tree and the province and city lists from data in ac.config. Industry is picked from a two-level
 * popup. The Next button runs check(), which copies the inputs into public fields. If all fields
 * are valid and lat and lon are nonzero, it posts an account check with the phone number. A
 * "10004" reply moves the host activity to page 1. The other registration pages read these public
 * fields through ac.fragment1.
 */
package com.jalrifen.mingong.fragment.regist;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.jalrifen.mingong.activity.register.CRegisterActivity;
import com.jalrifen.mingong.adapter.Pop1Adapter;
import com.jalrifen.mingong.adapter.PopAdapter;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.OneBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRegist1Fragmnet extends BaseFragment implements View.OnClickListener {
	
	@ViewInject(R.id.cregist_address)
	public TextView address;
	@ViewInject(R.id.headview)
	View headview;
	@ViewInject(R.id.cregist_hangye)
	private TextView hangye;//行业
	@ViewInject(R.id.cregist_name)
	private EditText name;// 企业名称
	@ViewInject(R.id.cregist_img)
	public ImageView img;//上传头像
	@ViewInject(R.id.cregist_linkman)
	private EditText linkman;//联系人
	@ViewInject(R.id.cregist_guimo2)
	private Spinner guimo; //规模 
	@ViewInject(R.id.cregist_sheng_s)
	private Spinner sheng;
	@ViewInject(R.id.cregist_xingzhi)
	private Spinner xingzhi;//企业性质
	private ArrayAdapter<String> adapterSheng, adapterShi;
	private CRegisterActivity ac;
	@ViewInject(R.id.cregist_shi_s)
	private Spinner shi;
	@ViewInject(R.id.cregist_tel)
	private EditText tel;//联系电话
	@ViewInject(R.id.cregist_jianjie)
	private EditText jianjie;// 企业简介
	/**
	 * check() refreshes these fields, and the later pages read them. This class only reads
	 * addressStr, lat and lon and never assigns them.
	 */
	public String guimoStr, guimoId, telStr, linkManStr, shengStr, shengid,xingzhiStr, xingzhiid, shiStr,
			shiId, addressStr, jianjieStr,nameStr,hangyeid,hangyeStr;
	public double lat,lon;
	@ViewInject(R.id.blackbg)
	View blackBg;
	PopupWindow dialog2 = null;
	private List<String> datas_sheng2, datas_shi2;// 地址
	private List<SecondBean> datas_list2;// 行业二级
	private List<FirstBean> datas_shi;// 级联
	private List<FirstBean> datas_hangye;// 行业
	private List<SecondBean> datas_guimo;// 规模
	private List<String> datas_guimo2;// 规模
	private List<SecondBean> datas_leibie;// 类别
	private List<String> datas_leibie2;// 类别
	/**
	 * firstIndex starts at 0, so the industry popup first shows the first category's children.
	 * secondIndex -1 means no child is highlighted until one is picked.
	 */
	int firstIndex = 0;// 第一个适配器位置
	int secondIndex = -1;// 第二个适配器位置
	private ListView list1, list2;
	private List<OneBean> datas_sheng;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the host to be CRegisterActivity; any other host throws
		// ClassCastException here.
		ac = (CRegisterActivity) getActivity();
	}
	Pop1Adapter adapter11;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cregist1, null);
		// Injection must come before initSpinner and initArea, because the injected view fields
		// stay null until then.
		ViewUtils.inject(this, v);
		initSpinner();
		initArea();
		return v;
	}

	/**
	 * Each Util call fills two lists in step: beans that hold ids and a list of names for the
	 * adapter. A spinner position therefore indexes both lists.
	 */
	private void initSpinner() {
		datas_leibie = new ArrayList<SecondBean>();
		datas_leibie2 = new ArrayList<String>();
		Util.analyseQiyeleixing(ac.config, datas_leibie, datas_leibie2);
		ArrayAdapter<String> adapterXingzhi = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item,
				datas_leibie2);
		xingzhi.setAdapter(adapterXingzhi);

		datas_guimo = new ArrayList<SecondBean>();
		datas_guimo2 = new ArrayList<String>();
		Util.analyseGuiMo(ac.config, datas_guimo, datas_guimo2);
		ArrayAdapter<String> adapterGuimo = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item,
				datas_guimo2);
		guimo.setAdapter(adapterGuimo);
		datas_hangye = new ArrayList<FirstBean>();
		// datas_hangye holds the industry tree that initDialog2 shows.
		Util.analyseHangye(ac.config, datas_hangye);
	}

	/**
	 * Uses telStr, which check() sets just before calling this. Reply "00001" clears the phone and
	 * keeps the user here. Reply "10004" advances to page 1. Any other code does nothing, and a
	 * malformed reply is only printed.
	 */
	private void checkUsername() {
		if (!ac.getNetStatement()) {
			Util.showMsg(ac, "请确保网络通畅");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "account");
			params.addQueryStringParameter("opt", "accountcheck");
			params.addQueryStringParameter("account", telStr);
			// The reply arrives asynchronously, so check() returns before the page changes.
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL,
					params, new RequestCallBack<String>() {
						// A network failure shows a message, and the user stays on this page.
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Util.showMsg(ac, Util.NET_FAILMSG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String content = arg0.result;
							System.out.println("==============" + content);
							try {
								JSONObject obj = new JSONObject(content);
								String code = obj.getString("result");
								if (code.equals("00001")) {//重复
									tel.setText("");
									tel.requestFocus();
									Util.showMsg(ac, "手机号码已抢注");
								} else if (code.equals("10004")) {//没有重复

									ac.setPage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * The annotation binds these four ids to this method at injection time.
	 */
	@OnClick({ R.id.cregist_img, R.id.cregist_next, R.id.cregist_hangye,
			R.id.cregist_address })
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.cregist_img:
			//上传头像
			ac.showPickDialog();
			break;
		case R.id.cregist_hangye:
			initDialog2(datas_hangye);
			break;
		case R.id.cregist_address:
			in = new Intent(ac, MapGetGeoActivity.class);
			ac.startNewActivityForResult(in, MapGetGeoActivity.GETLATLON);
			break;
		case R.id.cregist_next:
			//判断是否填写
			//检测用户属性
			check();
			break;
		}
	}

	/**
	 * Any exception here is swallowed, so a failure leaves the spinners without the adapters set
	 * after that point.
	 */
	private void initArea() {
		try {
			analyseJson();
			adapterSheng = new ArrayAdapter<String>(ac.getApplicationContext(),
					R.layout.simple_spinner_item, datas_sheng2);
			sheng.setAdapter(adapterSheng);
			adapterShi = new ArrayAdapter<String>(ac.getApplicationContext(),
					R.layout.simple_spinner_item, datas_shi2);
			shi.setAdapter(adapterShi);
			// Rebuilds the city list when the province changes, and replaces datas_shi. check() then
			// indexes cities of the current province.
			sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> p, View v, int pos,
						long id) {
					// For example, selecting position 0 loads datas_sheng.get(0).firsts, which is
					// the same list that analyseJson put in place at startup.
					datas_shi = datas_sheng.get(pos).firsts;
					datas_shi2 = new ArrayList<String>();
					for (int i = 0; i < datas_shi.size(); i++) {
						datas_shi2.add(datas_shi.get(i).firstname);
					}
					adapterShi = new ArrayAdapter<String>(ac
							.getApplicationContext(),
							R.layout.simple_spinner_item, datas_shi2);
					shi.setAdapter(adapterShi);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		} catch (Exception e1) {
		}
	}

	/**
	 * Parses the area JSON into datas_sheng (a single province with its cities and counties) and
	 * builds the name lists for the spinners. An empty string becomes "{}". This has no "province"
	 * key, so a JSONException is caught, datas_sheng stays empty and the name lists are not
	 * rebuilt.
	 */
	private void analyseJson() {
		try {
			String json = ac.config.getArea();
			if (json.equals("")) {
				json = "{}";
			}
			datas_sheng = new ArrayList<OneBean>();// 级联
			// The data holds a single province object rather than an array, so datas_sheng always ends up
			// with at most one entry. The shape is
			// province{name,id,city[{name,id,county[{name,id}]}]}.
			JSONObject obj = new JSONObject(json)
					.getJSONObject("province");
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
			// The city names are filled in from the first province, so the city spinner has
			// entries before any selection event fires.
			datas_shi = datas_sheng.get(0).firsts;
			datas_shi2 = new ArrayList<String>();
			for (int i = 0; i < datas_shi.size(); i++) {
				datas_shi2.add(datas_shi.get(i).firstname);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 对用户输入的注册信息进行检测 */
	private void check() {
		// All fields are read before validation, so the public fields hold the latest input even
		// when a check fails.
		nameStr = name.getText().toString().trim();
		// Indexes the bean lists by spinner position, which depends on the parallel lists built in
		// initSpinner.
		xingzhiid = datas_leibie.get(xingzhi.getSelectedItemPosition()).id;
		xingzhiStr = datas_leibie.get(xingzhi.getSelectedItemPosition()).secondname;
		guimoId = datas_guimo.get(guimo.getSelectedItemPosition()).id;
		guimoStr = datas_guimo.get(guimo.getSelectedItemPosition()).secondname;
		telStr = tel.getText().toString().trim();
		linkManStr = linkman.getText().toString().trim();
		shengStr = datas_sheng.get(sheng.getSelectedItemPosition()).firstname;
		shengid = datas_sheng.get(sheng.getSelectedItemPosition()).id;
		// datas_shi belongs to the province selected last.
		shiId = datas_shi.get(shi.getSelectedItemPosition()).id;
		shiStr = datas_shi.get(shi.getSelectedItemPosition()).firstname;
		jianjieStr = jianjie.getText().toString().trim();
		if (Util.isNotNull(nameStr, telStr, linkManStr, hangyeStr, addressStr,
				jianjieStr) && Util.isPhone(telStr)) {
			// A lat or lon of exactly 0 counts as no location chosen, so the user is sent back to
			// the address.
			if (lat!=0 && lon!=0) {
				//联网检测重名
				checkUsername();
			} else {
				Util.showMsg(ac, "\t\t请输入填写企业详细地址\t\t");
			}
		} else {
			// Only the first missing field or the malformed phone is reported, in the order shown
			// below.
			if (nameStr.equals("")) {
				Util.showMsg(ac, "企业名称不能为空");
				name.requestFocus();
			} else if (hangyeid == null || hangyeid.equals("")) {
				Util.showMsg(ac, "请选择所属行业");
			}
			else if (telStr.equals("")) {
				Util.showMsg(ac, "联系电话不能为空");
				tel.requestFocus();
			} else if (!Util.isPhone(telStr)) {
				Util.showMsg(ac, "\t\t请输入正确的手机号码\t\t");
				tel.setText("");
				tel.requestFocus();
			} else if (linkManStr.equals("")) {
				Util.showMsg(ac, "联系人不能为空");
				linkman.requestFocus();
			} else if (addressStr == null || addressStr.equals("")) {
				Util.showMsg(ac, "\t\t\t请填写企业的详细地址\t\t\t");
				address.requestFocus();
			} else if (jianjieStr.equals("")) {
				Util.showMsg(ac, "企业简介不能为空");
				jianjie.requestFocus();
			}
		}
	}

	//行业
	private void initDialog2(List<FirstBean> datas) {
		hindDialog(-1);
		// The popup is full screen width and 70% of the screen height.
		int width = ac.getWindowManager().getDefaultDisplay().getWidth();
		// 加载布局
		View v = LayoutInflater.from(ac).inflate(
				R.layout.layout_popuwindow2, null);
		// 初始化控件
		list1 = (ListView) v.findViewById(R.id.chaquizhi_list2);
		list2 = (ListView) v.findViewById(R.id.chaquizhi_list1);
		adapter11 = new Pop1Adapter(ac.getApplicationContext(),
				datas, firstIndex);
		list1.setAdapter(adapter11);
		// Reopening shows the children of the category picked last, with the child at secondIndex
		// highlighted.
		datas_list2 = datas.get(firstIndex).seconds;
		PopAdapter adapter2 = new PopAdapter(ac.getApplicationContext(),
				datas_list2, secondIndex);
		list2.setAdapter(adapter2);
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 选中效果改变
				firstIndex = adapter11.getSelection();
				secondIndex = position;
				hangyeid=datas_list2.get(position).id;
				hangyeStr=datas_list2.get(position).secondname;
				hangye.setText(datas_list2.get(position).secondname);
				// Dismissing fires the OnDismissListener, which calls hindDialog again. By then
				// the popup is no longer showing, so only the backdrop is hidden.
				hindDialog(-1);
			}
		});
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Switching category shows its children with nothing highlighted. firstIndex and
				// secondIndex change only when an item is picked.
				datas_list2 = datas.get(position).seconds;
				PopAdapter adapter2 = new PopAdapter(ac
						.getApplicationContext(), datas_list2, -1);
				list2.setAdapter(adapter2);
				list1.setSelection(position);
				adapter11.setSelection(position);
			}
		});
		dialog2 = new PopupWindow(v, width,
				(int) (ac.getWindowManager().getDefaultDisplay().getHeight() * 0.7));
		// A focusable popup with a background drawable and outside touch enabled closes on a tap
		// outside it or on Back.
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
		// Anchors the popup below headview and shows blackBg behind it as a dimmed backdrop.
		dialog2.showAsDropDown(headview);
		blackBg.setVisibility(View.VISIBLE);
	}

	/**
	 * Dismisses the popup only if it exists and is showing, and always hides the backdrop. Calling
	 * it twice in a row has the same effect as calling it once.
	 */
	private void hindDialog(int position) {
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
		blackBg.setVisibility(View.INVISIBLE);
	}
}
