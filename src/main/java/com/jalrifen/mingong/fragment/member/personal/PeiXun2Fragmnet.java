/*
 * Form for adding or editing one training record held in the bean shared with the hosting
 * PeiXun2Activity. When the view is built, it fills four year and month spinners and then either
 * blanks the text fields or loads them from an existing bean. The confirm button copies the form
 * back into that bean, checks the required fields and the date order, and posts the record to the
 * server. The bean's id decides whether the request edits an existing record or registers a new
 * one. On a success code the activity returns to page 0 and update is called on its first
 * fragment.
 */
package com.jalrifen.mingong.fragment.member.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.jalrifen.mingong.activity.member.PeiXun2Activity;
import com.jalrifen.mingong.bean.PeiXunBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加
 * 
 */
public class PeiXun2Fragmnet extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.peixun_jigouname)
	private EditText jigouname;
	@ViewInject(R.id.peixun_name)
	private EditText name;
	@ViewInject(R.id.peixun_start_year)
	private Spinner start_year;
	@ViewInject(R.id.peixun_start_month)
	private Spinner start_month;
	@ViewInject(R.id.peixun_end_year)
	private Spinner end_year;
	@ViewInject(R.id.peixun_end_month)
	private Spinner end_month;
	@ViewInject(R.id.peixun_address)
	private EditText address;
	@ViewInject(R.id.peixun_zhengshu)
	private EditText zhengshu;
	@ViewInject(R.id.peixun_describe)
	private EditText describtion;
	/**
	 * Hosting activity, cast in onCreate. It owns the bean being edited, the HTTP client, the
	 * config and the progress dialog, so this fragment can only live inside PeiXun2Activity.
	 */
	PeiXun2Activity ac;
	/**
	 * Kept after initSpinner sets the adapters so that initMsg can select spinner items by their
	 * text.
	 */
	private List<String> years;
	private List<String> months;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (PeiXun2Activity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Injection fills the @ViewInject fields from this view. It must come before initSpinner
		// and initMsg, because both use those fields.
		View v = inflater.inflate(R.layout.fragment_peixun2, null);
		ViewUtils.inject(this, v);
		initSpinner();
		initMsg();
		return v;
	}

	/**
	 * Gives each spinner its own adapter over the shared year or month list. It then blanks every
	 * text field so only the hints show.
	 */
	private void initSpinner() {
		years = Util.getYears();
		months = Util.getMonths();
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item, years);
		start_year.setAdapter(adapter2);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item,
				months);
		start_month.setAdapter(adapter3);
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item, years);
		end_year.setAdapter(adapter4);
		ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(
				ac.getApplicationContext(), R.layout.simple_spinner_item,
				months);
		end_month.setAdapter(adapter5);

		jigouname.setText("");
		name.setText("");
		jigouname.setHint("培训机构名称");
		name.setHint("机构技能名称");

		address.setText("");
		zhengshu.setText("");
		address.setHint("培训地点");
		zhengshu.setHint("获得证书名称");

		describtion.setText("");
		describtion.setHint("请输入培训描述（选填）");
	}

	/**
	 * xUtils binds the confirm button to this method. Only that id triggers any action.
	 */
	@OnClick(R.id.peixun_maeksure)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.peixun_maeksure:
			check();
			break;

		default:
			break;
		}
	}

	private void check() {
		// Creates the bean on the first save, so adding works when the activity holds no record.
		if (ac.bean == null)
			ac.bean = new PeiXunBean();
		ac.bean.item_name = name.getText().toString().trim();
		ac.bean.jigou_name = jigouname.getText().toString().trim();
		ac.bean.place = address.getText().toString().trim();
		ac.bean.zhengshu = zhengshu.getText().toString().trim();
		ac.bean.describtion = describtion.getText().toString().trim();
		// Builds yyyy-MM-dd text from the spinner labels. For example, items 2015年 and 03月 become
		// 2015-03-01. The day is always 01, so only the year and month matter when comparing
		// dates.
		ac.bean.starttime = start_year.getSelectedItem().toString()
				.replace("年", "-")
				+ start_month.getSelectedItem().toString().replace("月", "-")
				+ "01";
		ac.bean.endtime = end_year.getSelectedItem().toString()
				.replace("年", "-")
				+ end_month.getSelectedItem().toString().replace("月", "-")
				+ "01";
		// The description is optional, so it is not part of this check.
		if (Util.isNotNull(ac.bean.jigou_name, ac.bean.item_name,
				ac.bean.place, ac.bean.zhengshu)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date s = sdf.parse(ac.bean.starttime);
				Date e = sdf.parse(ac.bean.endtime);
				// Equal months pass. Only a start after the end is rejected, and that returns
				// before commitEdit runs.
				if (s.getTime() > e.getTime()) {
					Util.showMsg(ac,
							"培训开始日期不得大于【早于】培训结束日期");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			commitEdit();
		} else {
			// The messages follow field order, so the user is told only about the first empty
			// required field.
			if (!Util.isNotNull(ac.bean.jigou_name)) {
				Util.showMsg(ac, "请输入培训机构名称");
			} else if (!Util.isNotNull(ac.bean.item_name)) {
				Util.showMsg(ac, "请输入培训技能名称");
			} else if (!Util.isNotNull(ac.bean.place)) {
				Util.showMsg(ac, "请输入培训地点");
			} else if (!Util.isNotNull(ac.bean.zhengshu)) {
				Util.showMsg(ac, "请输入获得证书");
			}
		}
	}

	/**
	 * With no bean, this reruns initSpinner for a blank form. Otherwise it reverses check's date
	 * format, turning 2015-03-01 into 2015年 and 03月 to select the spinner items, and then refills
	 * the text fields.
	 */
	public void initMsg() {
		if (ac.bean == null) {
			initSpinner();
		} else {
			Util.initSpinnerByStringlist(start_year, years, ac.bean.starttime
					.split("-")[0] + "年");
			Util.initSpinnerByStringlist(start_month, months, ac.bean.starttime
					.split("-")[1] + "月");
			Util.initSpinnerByStringlist(end_year, years, ac.bean.endtime
					.split("-")[0] + "年");
			Util.initSpinnerByStringlist(end_month, months, ac.bean.endtime
					.split("-")[1] + "月");

			jigouname.setText(ac.bean.jigou_name);
			name.setText(ac.bean.item_name);
			address.setText(ac.bean.place);
			zhengshu.setText(ac.bean.zhengshu);
			describtion.setText(ac.bean.describtion);

		}

	}

	public void commitEdit() {
		// No request is built or sent when the activity reports no network.
		if (!ac.getNetStatement()) {
			Util.showMsg(ac, "请确保网络通畅");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "training");

			// A non-empty id means the bean came from an existing record, so the request edits it
			// by trainingid. A null or empty id sends opt reg to create a new record.
			if (ac.bean.id != null && !ac.bean.id.equals("")) {
				params.addQueryStringParameter("opt", "edit");
				params.addQueryStringParameter("trainingid", ac.bean.id);
			} else {
				params.addQueryStringParameter("opt", "reg");
			}
			params.addQueryStringParameter("member", ac.config.getUid());
			params.addQueryStringParameter("course", ac.bean.item_name);
			params.addQueryStringParameter("orgname", ac.bean.jigou_name);
			params.addQueryStringParameter("address", ac.bean.place);
			params.addQueryStringParameter("credential", ac.bean.zhengshu);
			params.addQueryStringParameter("trainingdesc",
					ac.bean.describtion);
			params.addQueryStringParameter("startdate", ac.bean.starttime);
			params.addQueryStringParameter("enddate", ac.bean.endtime);

			// The progress dialog is shown before sending and dismissed in both callbacks.
			ac.showProgress();
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							ac.disMissProgress();
							Util.showMsg(ac, Util.NET_FAILMSG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String content = responseInfo.result;
							System.out.println("=====培训======"
									+ content);
							System.out.println("====培训技能===="
									+ getRequestUrl());
							try {
								String code = new JSONObject(content)
										.getString("result");
								// Code 00001 is success: the activity goes back to page 0 and
								// fragment1 is updated. Any other code, or a reply that cannot be
								// parsed, only shows a message and leaves the form in place.
								if (code.equals("00001")) {
									ac.setPage(0);
									ac.fragment1.update();
								} else if (code.equals("20012")) {
									Util.showMsg(ac, "\t信息更新失败\t");
								} else if (code.equals("20010")) {
									Util.showMsg(ac, "\t信息添加失败\t");
								} else {
									Util.showMsg(ac, "\t\t提交失败\t\t");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Util.showMsg(ac, "\t\t提交失败\t\t");
							}
							// Reached after both the handled codes and a JSON error, so the dialog
							// closes in every onSuccess path.
							ac.disMissProgress();
						}
					});
		}
	}
}
