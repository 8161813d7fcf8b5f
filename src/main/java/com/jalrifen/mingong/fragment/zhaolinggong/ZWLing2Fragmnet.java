/*
 * Collects a casual-job recruitment posting, validates it and submits it to the server as a new
 * entry or as an edit. onCreateView parses the area JSON from the activity's config into a
 * province, city and county tree, fills the spinners from that tree and from config-derived lists,
 * then fills the form from ac.bean if one exists. The posting lives in ac.bean on the host
 * ZPLingActivity, which ZWLing3Fragmnet also reads, so this form and that preview share one
 * object. On the next button, check copies every field into that bean and checks required fields
 * and dates, and only then does commitEdit post it. A success offers either to reset the form or
 * to switch to page 0.
 */
package com.jalrifen.mingong.fragment.zhaolinggong;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.jalrifen.mingong.activity.member.ZPLingActivity;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.OneBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.bean.ZWBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.timepicker.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布招聘信息(零工招聘)
 */
public class ZWLing2Fragmnet extends BaseFragment implements View.OnClickListener {

	/**
	 * Host activity, cast in onCreate; it owns the shared ZWBean in bean, plus the config, network
	 * helpers and page switching this fragment calls.
	 */
	ZPLingActivity ac;

	@ViewInject(R.id.zwl2_zwname)
	EditText zwname;

	@ViewInject(R.id.zwl2_renshu)
	EditText renshu;

	@ViewInject(R.id.zwl2_address)
	public TextView address;

	@ViewInject(R.id.zwl2_linkman)
	EditText linkman;

	@ViewInject(R.id.zwl2_miaoshu)
	EditText miaoshu;

	@ViewInject(R.id.zwl2_tel)
	EditText tel;
	@ViewInject(R.id.zwl2_pay)
	Spinner pay;
	@ViewInject(R.id.zwl2_leibie)
	Spinner leibie;
	@ViewInject(R.id.zwl2_xueli)
	Spinner xueli;
	@ViewInject(R.id.zwl2_sheng_s)
	Spinner sheng;
	@ViewInject(R.id.zwl2_shi_s)
	Spinner shi;

	@ViewInject(R.id.zwl2_start_time)
	TextView starttime;
	@ViewInject(R.id.zwl2_end_time)
	TextView endtime;

	/**
	 * Because of the cast here, the fragment can only be hosted by ZPLingActivity; any other host
	 * throws ClassCastException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (ZPLingActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: analyseJson builds the nameSheng and nameShi lists that initSpinner
		// hands to adapters, and initSpinner builds the category, pay and education lists that
		// initMsg uses to restore selections by id.
		View v = inflater.inflate(R.layout.fragment_zwling2, null);
		ViewUtils.inject(this, v);
		analyseJson();
		initSpinner();
		initMsg();
		return v;
	}

	/**
	 * Area tree from analyseJson: datasSheng holds the provinces, datasShi the city list of the
	 * selected province, and nameSheng and nameShi the display names at matching indexes.
	 */
	private List<OneBean> datasSheng;
	private List<FirstBean> datasShi;
	private List<String> nameSheng, nameShi;
	private ArrayAdapter<String> adaptersheng, adaptershi;
	/**
	 * Each bean list is filled alongside the list with the 2 suffix that its spinner shows; check
	 * takes a spinner position and reads the id and name from the bean list at that same index.
	 */
	private List<SecondBean> datas_zhiweileibie, datas_xinzi, datas_xueli;
	private List<String> datas_zhiweileibie2, datas_xinzi2, datas_xueli2;

	/**
	 * Builds every spinner adapter and clears the text fields back to empty with hints; initMsg
	 * calls it again when no bean exists, so it also serves as the form reset.
	 */
	private void initSpinner() {
		// Each sheng selection of another province replaces datasShi and the shi adapter together.
		// check() indexes datasShi by the shi position, so the two must always come from the same
		// list. The report of the shown province at first layout keeps the city setAddress chose.
		sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (datasShi == datasSheng.get(position).firsts)
					return;
				datasShi = datasSheng.get(position).firsts;
				nameShi = new ArrayList<String>();
				for (int i = 0; i < datasShi.size(); i++) {
					nameShi.add(datasShi.get(i).firstname);
				}
				adaptershi = new ArrayAdapter<String>(
						ac.getApplicationContext(),
						R.layout.simple_spinner_item, nameShi);
				shi.setAdapter(adaptershi);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The shi adapter starts on the nameShi list that analyseJson built from the first
		// province, matching datasShi.
		adaptersheng = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameSheng);
		sheng.setAdapter(adaptersheng);
		adaptershi = new ArrayAdapter<String>(ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameShi);
		shi.setAdapter(adaptershi);

		datas_zhiweileibie2 = new ArrayList<String>();
		datas_zhiweileibie = new ArrayList<SecondBean>();
		Util.analyseZhiweiSub(ac.config, datas_zhiweileibie,
				datas_zhiweileibie2);
		ArrayAdapter<String> adapterLeibie = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item,
				datas_zhiweileibie2);
		leibie.setAdapter(adapterLeibie);

		datas_xinzi2 = new ArrayList<String>();
		datas_xinzi = new ArrayList<SecondBean>();
		Util.analyseXinzi(ac.config, datas_xinzi, datas_xinzi2);
		ArrayAdapter<String> adapterPay = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item,
				datas_xinzi2);
		pay.setAdapter(adapterPay);

		datas_xueli = new ArrayList<SecondBean>();
		datas_xueli2 = new ArrayList<String>();
		Util.analyseGongzuoxueli(ac.config, datas_xueli, datas_xueli2);
		ArrayAdapter<String> adapterXueli = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item,
				datas_xueli2);
		xueli.setAdapter(adapterXueli);

		zwname.setText("");
		zwname.setHint("请输入职位名称");
		renshu.setText("");
		address.setText("");
		address.setHint("请输入详细地址");
		miaoshu.setText("");
		miaoshu.setHint("请输入职位描述");
		linkman.setText("");
		linkman.setHint("请输入联系人");
		tel.setText("");
		tel.setHint("请输入联系电话");
	}

	/**
	 * Bound through the xUtils OnClick annotation when ViewUtils.inject runs, so these four views
	 * need no setOnClickListener calls.
	 */
	@OnClick({ R.id.zwl2_next, R.id.zwl2_address, R.id.zwl2_start_time,
			R.id.zwl2_end_time })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zwl2_start_time:
			showTimeDialog1();
			break;
		case R.id.zwl2_end_time:
			showTimeDialog2();
			break;

		case R.id.zwl2_address:
			// Picking the address goes through a map screen, started by the host activity with
			// request code GETLATLON.
			Intent in = new Intent(ac, MapGetGeoActivity.class);
			ac.startNewActivityForResult(in, MapGetGeoActivity.GETLATLON);
			break;
		case R.id.zwl2_next:
			check();
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the form into ac.bean first, creating the bean if needed, so the values are stored
	 * even when validation then fails and returns without submitting.
	 */
	private void check() {
		if (ac.bean == null)
			ac.bean = new ZWBean();
		ac.bean.zhiweiname = zwname.getText().toString().trim();

		ac.bean.leibieid = datas_zhiweileibie
				.get(leibie.getSelectedItemPosition()).id;
		ac.bean.leibie = datas_zhiweileibie.get(
				leibie.getSelectedItemPosition()).secondname;

		ac.bean.xinzi = datas_xinzi.get(pay.getSelectedItemPosition()).secondname;
		ac.bean.xinziid = datas_xinzi.get(pay.getSelectedItemPosition()).id;

		ac.bean.xueli = datas_xueli.get(xueli.getSelectedItemPosition()).secondname;
		ac.bean.xueliid = datas_xueli.get(xueli.getSelectedItemPosition()).id;

		ac.bean.renshu = renshu.getText().toString();
		ac.bean.shi = datasShi.get(shi.getSelectedItemPosition()).firstname;
		ac.bean.shiid = datasShi.get(shi.getSelectedItemPosition()).id;

		ac.bean.miaoshu = miaoshu.getText().toString().trim();

		ac.bean.linkman = linkman.getText().toString().trim();

		ac.bean.tel = tel.getText().toString().trim();

		ac.bean.starttime = starttime.getText().toString().trim();
		ac.bean.endtime = endtime.getText().toString().trim();

		// address is tested as already stored on the bean, since nothing above copies it from the
		// address view. When any field is empty, the chain below reports only the first one in its
		// own order, which puts both dates before address, so the user fixes fields one message at
		// a time.
		if (ac.bean.zhiweiname.equals("") || ac.bean.renshu.equals("")
				|| ac.bean.address.equals("") || ac.bean.miaoshu.equals("")
				|| ac.bean.linkman.equals("") || ac.bean.tel.equals("")
				|| ac.bean.starttime.equals("") || ac.bean.endtime.equals("")) {
			if (ac.bean.zhiweiname.equals("")) {
				Util.showMsg(ac, "请输入职位名称");
			} else if (ac.bean.renshu.equals("")) {
				Util.showMsg(ac, "请输入招聘人数");
			} else if (ac.bean.starttime.equals("")) {
				Util.showMsg(ac, "请输入开始日期");
			} else if (ac.bean.endtime.equals("")) {
				Util.showMsg(ac, "请输入结束日期");
			} else if (ac.bean.address.equals("")) {
				Util.showMsg(ac, "请输入详细地址");
			} else if (ac.bean.linkman.equals("")) {
				Util.showMsg(ac, "请输入联系人");
			} else if (ac.bean.miaoshu.equals("")) {
				Util.showMsg(ac, "请输入职位描述");
			} else if (ac.bean.tel.equals("")) {
				Util.showMsg(ac, "请输入联系电话");
			}
		} else {
			// If either date fails to parse, the exception is only printed and commitEdit still
			// runs without the date checks.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				java.util.Date s = sdf.parse(ac.bean.starttime);
				java.util.Date e = sdf.parse(ac.bean.endtime);
				java.util.Date now = new java.util.Date();

				// Only new postings, whose id is empty, must not start before today; an edit keeps
				// a start date already in the past.
				if (!Util.isNotNull(ac.bean.id)) {
					// The parsed start is midnight, so adding one day lets today pass.
					if (s.getTime() + 24 * 60 * 60 * 1000 < now.getTime()) {
						Util.showMsg(ac, "开始日期不能早于今天哦~~");
						return;
					}
				}

				// Equal dates are rejected as well: a start and an end on the same day parse to
				// equal times and fail this test.
				if (s.getTime() >= e.getTime()) {
					Util.showMsg(ac, "开始日期不得大于结束日期");
					return;
				}

			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			commitEdit();
		}
	}

	/**
	 * Fills the form from ac.bean when one exists, or resets it through initSpinner when none
	 * does; the success dialog relies on this reset path after it clears the bean.
	 */
	public void initMsg() {
		if (ac.bean == null) {
			initSpinner();
			zwname.requestFocus();
		} else {
			zwname.setText(ac.bean.zhiweiname);
			renshu.setText(ac.bean.renshu);
			address.setText(ac.bean.address);
			miaoshu.setText(ac.bean.miaoshu);
			linkman.setText(ac.bean.linkman);
			tel.setText(ac.bean.tel);
			// Util.initSpinner is given the stored id rather than a position, so it needs the
			// lists that initSpinner built.
			Util.initSpinner(leibie, datas_zhiweileibie, ac.bean.leibieid);
			Util.initSpinner(pay, datas_xinzi, ac.bean.xinziid);
			Util.initSpinner(xueli, datas_xueli, ac.bean.xueliid);
			// setAddress selects the province and city whose id matches shiid; the detailed
			// address text comes from the bean as stored.
			setAddress(ac.bean.shiid);
			starttime.setText(ac.bean.starttime);
			endtime.setText(ac.bean.endtime);
		}
	}

	/**
	 * Sends the bean as query parameters in one POST to MinGongConfig.URL; a null or empty id
	 * registers a new posting with opt=reg, and any other id edits that posting through recruitid.
	 * Without a network it only shows a message and sends nothing.
	 */
	public void commitEdit() {
		if (!ac.getNetStatement()) {
			Util.showMsg(ac, "请确保网络通畅");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "recruit");
			if (ac.bean.id == null || ac.bean.id.equals("")) {
				params.addQueryStringParameter("opt", "reg");
			} else {
				params.addQueryStringParameter("opt", "edit");
				params.addQueryStringParameter("recruitid", ac.bean.id);
			}
			params.addQueryStringParameter("personid", ac.config.getUid());
			params.addQueryStringParameter("posttype", ac.bean.leibieid);
			params.addQueryStringParameter("postname", ac.bean.zhiweiname);
			params.addQueryStringParameter("recruitnum", ac.bean.renshu);
			params.addQueryStringParameter("linkman", ac.bean.linkman);
			params.addQueryStringParameter("mobile", ac.bean.tel);
			params.addQueryStringParameter("salary", ac.bean.xinziid);
			params.addQueryStringParameter("education", ac.bean.xueliid);
			params.addQueryStringParameter("workarea", ac.bean.shiid);
			params.addQueryStringParameter("workingplace", ac.bean.address);
			// lat and lon are appended to an empty string so they are sent as text.
			params.addQueryStringParameter("lat", ac.bean.lat + "");
			params.addQueryStringParameter("lng", ac.bean.lon + "");
			params.addQueryStringParameter("postdesc", ac.bean.miaoshu);
			params.addQueryStringParameter("education", ac.bean.xueliid);
			params.addQueryStringParameter("releasedate", ac.bean.starttime);
			params.addQueryStringParameter("enddate", ac.bean.endtime);
			// Job nature is looked up from config by a fixed label, so every posting from this
			// form carries that same type.
			params.addQueryStringParameter("jobnature",
					Util.getGongZuoXingZhiId("零工", ac.config));

			// The progress indicator shown here is dismissed in both callbacks, even after a JSON
			// parse failure, because the dismiss in onSuccess sits after the try block.
			ac.showProgress();
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							ac.disMissProgress();
							Util.showMsg(ac, Util.NET_FAILMSG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String content = response.result;
							System.out.println("=====零工招聘======" + content);
							System.out.println("====零工招聘===="
									+ getRequestUrl());
							try {
								JSONObject obj = new JSONObject(content);
								String code = obj.getString("result");
								// 00001 is handled as success; 20022 and 20020 get their own
								// failure messages, and any other code gets a generic one.
								if (code.equals("00001")) {
									// One callback clears ac.bean and calls initMsg to reset the
									// form for another posting; the other switches the activity to
									// page 0.
									DialogUtil.showDialogMessage(
											"\t\t是否继续继续添加？\t\t",
											"查看列表",
											"继续添加",
											ac,
											new DialogUtil.YuYueCallBack() {
												@Override
												public void callBack() {
													ac.bean = null;
													initMsg();
												}
											},
											new DialogUtil.YuYueCallBack() {
												@Override
												public void callBack() {
													ac.setPage(0);
												}
											}, true);
									// This update of fragment1 runs right after the dialog is
									// shown, not after the user picks an option.
									ac.fragment1.update();
								} else if (code.equals("20022")) {
									Util.showMsg(ac, "\t信息更新失败\t");
								} else if (code.equals("20020")) {
									Util.showMsg(ac, "\t信息添加失败\t");
								} else {
									Util.showMsg(ac, "\t\t提交失败\t\t");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ac.disMissProgress();
						}
					});
		}
	}

	/**
	 * Scans every province and city for shiid and selects the match; with no match the selections
	 * stay unchanged. The break leaves only the city loop, so the province loop goes on and
	 * reassigns datasShi each time, leaving it as the last province's list; with the single
	 * province analyseJson builds, that is the list the shi adapter shows.
	 */
	private void setAddress(String shiid) {
		for (int i = 0; i < datasSheng.size(); i++) {
			datasShi = datasSheng.get(i).firsts;
			for (int j = 0; j < datasShi.size(); j++) {
				if (datasShi.get(j).id.equals(shiid)) {
					sheng.setSelection(i, true);
					shi.setSelection(j, true);
					break;
				}
			}
		}
	}

	/**
	 * Parses the area JSON from config, shaped as a province object with name, id and a city
	 * array, each city with name, id and a county array, into one OneBean, so datasSheng holds at
	 * most one province. Counties are stored in seconds but no spinner here shows them. A
	 * JSONException is only printed, and whatever was built before the failure stays.
	 */
	private void analyseJson() {
		try {
			FirstBean firstbean;
			SecondBean secondbean;
			String json = ac.config.getArea();
			datasSheng = new ArrayList<OneBean>();
			JSONObject obj = new JSONObject(json);
			obj = obj.getJSONObject("province");
			OneBean onebean = new OneBean();
			onebean.firstname = obj.getString("name");
			onebean.id = obj.getString("id");
			onebean.firsts = new ArrayList<FirstBean>();
			JSONArray arr1 = obj.getJSONArray("city");
			JSONObject obj2;
			JSONObject obj3;
			for (int i = 0; i < arr1.length(); i++) {
				obj2 = arr1.getJSONObject(i);
				firstbean = new FirstBean();
				firstbean.firstname = obj2.getString("name");
				firstbean.id = obj2.getString("id");
				firstbean.seconds = new ArrayList<SecondBean>();
				JSONArray arr2 = obj2.getJSONArray("county");
				for (int j = 0; j < arr2.length(); j++) {
					obj3 = arr2.getJSONObject(j);
					secondbean = new SecondBean();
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
			// The first province's cities become the initial shi list, which initSpinner hands to
			// the shi adapter.
			datasShi = datasSheng.get(0).firsts;
			nameShi = new ArrayList<String>();
			for (int i = 0; i < datasShi.size(); i++) {
				nameShi.add(datasShi.get(i).firstname);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a wheel date picker seeded with the current start date text, or with now when the
	 * field is empty; confirming writes the picker's time text into starttime, and cancelling
	 * changes nothing. check later parses that text with the yyyy-MM-dd pattern.
	 */
	public void showTimeDialog1() {
		final Dialog dialog = new Dialog(ac, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_time);
		View timepickerview = dialog.findViewById(R.id.timePicker1);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		// 设置初始时间
		String dateStr = starttime.getText().toString().trim();
		Calendar ca;
		if (dateStr.length() > 0) {
			ca = Calendar.getInstance();
			ca.setTime(Util.getDateFromStr(dateStr));
		} else {
			ca = Calendar.getInstance();
		}
		wheelMain.initDateTimePicker(ca);

		dialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						starttime.setText(wheelMain.getTime());
					}
				});
		dialog.show();
		dialog.setCancelable(true);
	}

	/**
	 * Same flow as showTimeDialog1, but reads and writes the end date field.
	 */
	public void showTimeDialog2() {
		final Dialog dialog = new Dialog(ac, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_time);
		View timepickerview = dialog.findViewById(R.id.timePicker1);
		final WheelMain wheelMain = new WheelMain(timepickerview);
		// 设置初始时间
		String dateStr = endtime.getText().toString().trim();
		Calendar ca;
		if (dateStr.length() > 0) {
			ca = Calendar.getInstance();
			ca.setTime(Util.getDateFromStr(dateStr));
		} else {
			ca = Calendar.getInstance();
		}
		wheelMain.initDateTimePicker(ca);

		dialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						endtime.setText(wheelMain.getTime());
					}
				});
		dialog.show();
		dialog.setCancelable(true);
	}

}
