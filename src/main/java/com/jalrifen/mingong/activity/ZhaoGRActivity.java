/*
 * Drives a multi-page form for publishing a recruitment post, then uploads it to the server. The
 * six injected LinearLayouts are pages: changePage shows one and hides the previous one. The main
 * page collects category, title and headcount. Its buttons open sub-pages for requirements, pay
 * and welfare, contact and validity dates. Each sub-page's check method copies spinner ids and
 * text into the upload fields and relabels its button, then returns to page 0. check1 accepts the
 * form only when every button label is short, shows a confirm dialog and then calls commit, which
 * posts every field and resets the form on success.
 */
package com.jalrifen.mingong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.AutoLinearlayout;
import com.jalrifen.mingong.view.timepicker.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找工人
 */
public class ZhaoGRActivity extends BaseActivityb implements View.OnClickListener {
	@ViewInject(R.id.zhaogr_layout1)
	private LinearLayout layout1;
	@ViewInject(R.id.zhaogr_layout2)
	private LinearLayout layout2;
	@ViewInject(R.id.zhaogr_layout3)
	private LinearLayout layout3;
	@ViewInject(R.id.zhaogr_layout4)
	private LinearLayout layout4;
	@ViewInject(R.id.zhaogr_layout5)
	private LinearLayout layout5;
	@ViewInject(R.id.zhaogr_layout6)
	private LinearLayout layout6;
	/**
	 * The list index is the page number used by changePage, now, old and titles, so the order
	 * added in initViews must match titles.
	 */
	private List<LinearLayout> layouts;
	// NOTE 第一个页面的控件
	@ViewInject(R.id.zhaogr_company_name)
	private TextView com_name;
	@ViewInject(R.id.zhaogr_leibie)
	private Spinner leibie_spinner;
	@ViewInject(R.id.zhaogr_name)
	private EditText name;
	@ViewInject(R.id.zhaogr_miaoshu)
	private EditText miaoshu;
	@ViewInject(R.id.zhaogr_number)
	private EditText number;
	@ViewInject(R.id.zhaogr_contactname)
	private EditText contact_name;
	@ViewInject(R.id.zhaogr_tel1)
	private EditText tel1;
	@ViewInject(R.id.zhaogr_tel2)
	private EditText tel2;
	@ViewInject(R.id.zhaogr_xinzi_s)
	private Spinner xinzi_s;
	@ViewInject(R.id.zhaogr_fuli)
	private Button but_fuli;
	@ViewInject(R.id.zhaogr_contact)
	private Button but_contact;
	@ViewInject(R.id.zhaogr_yaoqui)
	private Button but_yaoqui;
	@ViewInject(R.id.zhaogr_sheng_s)
	private Spinner sheng_s;
	@ViewInject(R.id.zhaogr_shi_s)
	private Spinner shi_s;
	@ViewInject(R.id.zhaogr_jingyan_s)
	private Spinner jingyan_s;
	@ViewInject(R.id.zhaogr_xinzhi_s)
	private Spinner xingzhi_s;
	@ViewInject(R.id.zhaogr_xueli_s)
	private Spinner xueli_s;
	@ViewInject(R.id.zhaogr_startdate)
	private TextView startdate;
	@ViewInject(R.id.zhaogr_enddate)
	private TextView enddate;
	@ViewInject(R.id.zhaogr_youxiao)
	private Button but_youxiaoqi;

	/**
	 * Injected from the same view id as titleName, so onCreate's title text is replaced by
	 * titles[now] on every changePage.
	 */
	@ViewInject(R.id.zhaogr_title)
	private TextView title;
	@ViewInject(R.id.zhaogr_zhiweilist_go)
	private ImageView list_go;
	@ViewInject(R.id.zhaogr_addressdetail)
	private TextView addressDetail;

	@ViewInject(R.id.autolinear)
	AutoLinearlayout autolinear;
	@ViewInject(R.id.zhaogr_img)
	ImageView img;

	boolean isfirst = true;

	@ViewInject(R.id.zhaogr_title)
	TextView titleName;

	/**
	 * Replaced in initSpinner by an array sized to the welfare list before any box is read.
	 */
	private CheckBox[] fuliBoxes = new CheckBox[20];

	/**
	 * Page indexes into layouts and titles: now is the page on screen, and old is the one hidden
	 * by the last changePage.
	 */
	private int old = 0;
	private int now = 0;
	private String[] titles = { "发布用工信息", "公司职位", "职位要求", "薪资福利", "联系方式",
			"有效期" };
	/**
	 * Runs on the thread that created the activity. The dialog confirm handlers store time1 or
	 * time2 first and then send what 0 or 1, so the matching TextView shows the stored value.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				startdate.setText(time1);
				break;
			case 1:
				enddate.setText(time2);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 信息上传接口用到的参数
	 */
	private String leibie_id = "";
	/**
	 * Filled by the check methods and read by commit. They are not cleared by initEdit, so a
	 * second post reuses values the user does not change.
	 */
	private String name_str = "";
	private String number_str = "";
	private String linkman = "";
	private String tel1_str = "";
	private String tel2_str = "";
	private String xinzi_id = "";
	private String fuli_id = "";
	private String xingzhi_id = "";
	private String xueli_id = "";
	private String jingyan_id = "";
	private String location_id = "";
	private String miaoshu_str = "";
	private String address_str = "";
	private String time1 = "";
	private String time2 = "";

	/**
	 * Each bean list is filled alongside the label list of the same topic. The check methods index
	 * it by spinner position, so both lists must keep the same order and length.
	 */
	private List<SecondBean> datas_zhiweileibie;
	private List<SecondBean> datas_shi;
	private List<SecondBean> datas_gongzuojingyan;
	private List<SecondBean> datas_gongzuoxingzhi;
	private List<SecondBean> datas_xueli;
	private List<SecondBean> datas_xinzi;
	private List<SecondBean> datas_fuli;

	/**
	 * Label lists shown by the spinner adapters, in the same order as the matching bean lists.
	 */
	private List<String> datas_zhiweileibie2;
	private List<String> datas_shi2;
	private List<String> datas_gongzuojingyan2;
	private List<String> datas_gongzuoxingzhi2;
	private List<String> datas_xueli2;
	private List<String> datas_xinzi2;

	/**
	 * Set only from the map activity's result. They stay 0.0 until an address is picked, and
	 * commit then sends "0.0".
	 */
	private double lat;
	private double lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaogr);
		// Injection must run before initViews and initSpinner, because both read the injected
		// views.
		ViewUtils.inject(this);
		initViews();
		initSpinner();
		// The "id" extra defaults to 1. Only 2 switches the title to "我的职介", and the same value
		// decides the result code in finish.
		if (getIntent().getIntExtra("id", 1) == 2) {
			titleName.setText("我的职介");
		} else {
			titleName.setText("发布用工信息");
		}

		if (config.isPerson()) {
			com_name.setText(config.getUsername());
		} else {
			com_name.setText(config.getCompanyName());
		}
		// An empty image URL leaves the logo view as the layout defines it.
		if (config.getImgUrl().length() != 0) {
			ImageUtil.getInstance().loadImage(config.getImgUrl(), img);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		layouts = new ArrayList<LinearLayout>();
		layouts.add(layout1);
		layouts.add(layout2);
		layouts.add(layout3);
		layouts.add(layout4);
		layouts.add(layout5);
		layouts.add(layout6);
	}

	@OnClick({ R.id.zhaogr_icon, R.id.zhaogr_back, R.id.zhaogr_zhiweilist_go, R.id.zhaogr_yaoqui, R.id.zhaogr_fuli,
			R.id.zhaogr_contact, R.id.zhaogr_youxiao, R.id.zhaogr_commit, R.id.zhaogr_commit_3, R.id.zhaogr_commit4,
			R.id.zhaogr_commit5, R.id.zhaogr_startdate, R.id.zhaogr_enddate, R.id.zhaogr_commit6, R.id.home,
			R.id.jigou, R.id.tel, R.id.around, R.id.member, R.id.zhaogr_addressdetail })
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 顶部的返回键
		case R.id.zhaogr_back:
			// On a sub-page the back button returns to the main page. Only on page 0 does it close
			// the activity.
			if (now != 0) {
				changePage(0);
			} else {
				finishSelf();
			}
			break;
		case R.id.zhaogr_icon:
			startIcon(this);
			break;
		case R.id.zhaogr_zhiweilist_go:
			// Opens the post list screen without leaving this form.
			Intent in = new Intent(this, ZWEditActivity.class);
			startNewActivity(in);
			break;
		case R.id.zhaogr_yaoqui: // 职位要求
			changePage(2);
			break;
		case R.id.zhaogr_fuli: // 薪资福利
			changePage(3);
			break;
		case R.id.zhaogr_contact: // 联系方式
			changePage(4);
			break;
		case R.id.zhaogr_youxiao: // 有效期
			changePage(5);
			break;
		case R.id.zhaogr_commit: // commit
			check1();
			break;
		case R.id.zhaogr_addressdetail: // 回填地址（上班地址）
			Intent mapget = new Intent(this, MapGetGeoActivity.class);
			// The chosen coordinates and address come back through onActivityResult under this
			// request code.
			startNewActivityForResult(mapget, MapGetGeoActivity.GETLATLON);
			break;
		case R.id.zhaogr_commit_3: // commit 3 对应职位要求
			check3();
			break;
		case R.id.zhaogr_commit4:// commit 4 对应薪资福利
			check4();
			break;
		case R.id.zhaogr_commit5: // 联系信息信息
			check5();
			break;
		case R.id.zhaogr_startdate: // 时间选择器
			showTimeDialog1();
			break;
		case R.id.zhaogr_enddate: // 时间选择器
			showTimeDialog2();
			break;
		case R.id.zhaogr_commit6:
			check6();
			break;
		}
	}

	/**
	 * Pass a page other than now. With i equal to now, old and now match, so the page is set
	 * visible and then hidden again. The list shortcut icon is shown only on pages 0 and 1.
	 */
	private void changePage(int i) {
		if (i == 0 || i == 1) {
			list_go.setVisibility(View.VISIBLE);
		} else {
			list_go.setVisibility(View.GONE);
		}
		old = now;
		now = i;
		title.setText(titles[now]);
		layouts.get(now).setVisibility(View.VISIBLE);
		layouts.get(old).setVisibility(View.GONE);
	}

	// NOTE 时间选择器
	public void showTimeDialog1() {
		// Each call builds a fresh dialog whose wheels start at the current time, so an earlier
		// pick is not shown again.
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_time);
		View timePicker1 = dialog.findViewById(R.id.timePicker1);

		final WheelMain wheelMain = new WheelMain(timePicker1);
		Calendar calendar = Calendar.getInstance();
		wheelMain.initDateTimePicker(calendar);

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
						// time1 is stored before the message is sent, so handleMessage writes the
						// new value into startdate.
						time1 = wheelMain.getTime();
						Message msg = new Message();
						msg.what = 0;
						hand.sendMessage(msg);
					}
				});
		dialog.show();
		dialog.setCancelable(true);
	}

	/**
	 * Same as showTimeDialog1, but it stores time2 and sends what 1, so enddate is updated.
	 */
	public void showTimeDialog2() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_time);
		View timePicker1 = dialog.findViewById(R.id.timePicker1);

		final WheelMain wheelMain = new WheelMain(timePicker1);
		Calendar calendar = Calendar.getInstance();
		wheelMain.initDateTimePicker(calendar);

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
						time2 = wheelMain.getTime();
						Message msg = new Message();
						msg.what = 1;
						hand.sendMessage(msg);
					}
				});
		dialog.show();
		dialog.setCancelable(true);
	}

	/*
	 * 将long转换为yyyy-MM-dd HH:mm:ss格式
	 */
	public static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	// NOTE 校验信息页面的正确性
	private void check1() {
		// 注意先检验是否填写完毕，再提交内容
		leibie_id = datas_zhiweileibie.get(leibie_spinner.getSelectedItemPosition()).id;
		name_str = name.getText().toString().trim();
		number_str = number.getText().toString().trim();
		// Finished sub-pages are labelled "已完善" (3 chars), while initEdit's unfinished label has
		// 11 chars. Any label longer than 4 therefore marks a sub-page not yet confirmed.
		if (leibie_id.equals("") || name_str.equals("")
				|| number_str.equals("") || but_contact.getText().length() > 4
				|| but_contact.getText().length() > 4
				|| but_fuli.getText().length() > 4
				|| but_yaoqui.getText().length() > 4
				|| but_youxiaoqi.getText().length() > 4) {
			// 没输入内容
			if (name_str.equals("")) {
				name.requestFocus();
				Util.showMsg(this, " 请输入职位名称");
				return;
			} else {
				if (number_str.equals("")) {
					number.requestFocus();
					Util.showMsg(this, "请输入招聘人数");
					return;
				} else {
					// Reached when the name and headcount are filled but a sub-page label is still
					// long.
					Util.showMsg(this, "信息不完善，请完善职位信息");
				}

			}

		} else {
			// Headcount text such as "0" or "00" parses to 0 and is rejected; any other parsed
			// value opens the confirm dialog.
			if (Integer.parseInt(number_str) == 0) {
				Util.showMsg(this, "招聘人数不可为0");
				number.requestFocus();
			} else {
				showMakeSureDialog();
			}
		}
	}

	private void check3() {
		// The four ids are read from the selected spinner rows even when validation fails, so they
		// are already stored for later.
		xingzhi_id = datas_gongzuoxingzhi.get(xingzhi_s
				.getSelectedItemPosition()).id;
		xueli_id = datas_xueli.get(xueli_s.getSelectedItemPosition()).id;
		jingyan_id = datas_gongzuojingyan.get(jingyan_s
				.getSelectedItemPosition()).id;
		location_id = datas_shi.get(shi_s.getSelectedItemPosition()).id;
		miaoshu_str = miaoshu.getText().toString().trim();
		address_str = addressDetail.getText().toString().trim();

		// Both the description and the address must be non-empty. Only then is the button marked
		// done and page 0 shown.
		if (Util.isNotNull(miaoshu_str, address_str)) {
			but_yaoqui.setText("已完善");
			changePage(0);
		} else {
			but_yaoqui.setText(getResources().getString(R.string.weiwansha));
			if (!Util.isNotNull(miaoshu_str)) {
				Util.showMsg(this, "岗位描述不能为空");
				miaoshu.requestFocus();
			} else {
				if (!Util.isNotNull(address_str)) {
					Util.showMsg(this, "\t\t请输入详细地址\t\t");
				}
			}

		}
	}

	// 链接编辑薪资福利
	private void check4() {
		xinzi_id = datas_xinzi.get(xinzi_s.getSelectedItemPosition()).id;
		fuli_id = "";
		// Ids are joined with ";" in list order, for example ids "12" and "15" give "12" on the
		// first pass (length 0 < 2), then "12;15".
		for (int i = 0; i < datas_fuli.size(); i++) {
			if (fuliBoxes[i].isChecked()) {
				// Checked welfare ids are collected in checkbox order. fuliBoxes[i] and
				// datas_fuli.get(i) must refer to the same item, which initSpinner guarantees by
				// sizing fuliBoxes from datas_fuli.
				if (fuli_id.length() < 2) {
					fuli_id += datas_fuli.get(i).id;
				} else {
					fuli_id += (";" + datas_fuli.get(i).id);
				}
			}
		}
		// A salary id alone is not enough: at least one welfare box must be checked.
		if (xinzi_id.equals("") || fuli_id.equals("")) {
			but_fuli.setText(getResources().getString(R.string.weiwansha));
			if (fuli_id.equals("")) {
				Util.showMsg(this, "\t\t请选择工作福利\t\t");
			}
		} else {
			but_fuli.setText("已完善");
			changePage(0);
		}
	}

	// 连接到联系人和有效期编辑页面
	private void check5() {
		// The second phone number is optional. Only the contact name and the first number are
		// required.
		linkman = contact_name.getText().toString().trim();
		tel1_str = tel1.getText().toString().trim();
		tel2_str = tel2.getText().toString().trim();
		if (tel1_str.equals("") || linkman.equals("")) {

			but_contact.setText(getResources().getString(R.string.weiwansha));
			if (linkman.equals("")) {
				Util.showMsg(this, "\t联系人不能为空\t");
				contact_name.requestFocus();
			} else {
				if (tel1_str.equals("")) {
					Util.showMsg(this, "联系电话不能为空");
					tel1.requestFocus();
				}

			}
		} else {
			but_contact.setText("已完善");
			changePage(0);
		}
	}

	// 验证有效日期的数据
	private void check6() {
		// Both dates must be picked through the dialogs, because only the sure handlers set time1
		// and time2.
		if (time1.equals("") || time2.equals("")) {

			but_youxiaoqi.setText(getResources().getString(R.string.weiwansha));
			if (time1.equals("")) {
				Util.showMsg(this, "请选择开始日期");
			} else if (time2.equals("")) {
				Util.showMsg(this, "请选择截止日期");
			}
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date s  ;
			Date e ;
			// Times are parsed with the pattern yyyy-MM-dd. A start later than the end keeps the
			// user on this page. If parsing fails, the trace is printed and the page is still
			// marked done.
			try {
				s = sdf.parse(time1);
				e = sdf.parse(time2);
				if(s.getTime() > e.getTime()){
					Util.showMsg(this, "培训结束日期不能晚于培\n训开始日期");
					return ;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			but_youxiaoqi.setText("已完善");
			changePage(0);
		}
	}

	// 上传及发布的服务
	private void commit() {
		// Without a connection nothing is sent and the form stays as it is.
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
			return;
		}

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("obj", "recruit");
		params.addQueryStringParameter("opt", "reg");
		// Person accounts send personid and company accounts send enprid. Only one of the two is
		// ever added.
		if (config.isPerson()) {
			params.addQueryStringParameter("personid", config.getUid());
		} else {
			params.addQueryStringParameter("enprid", config.getId());
		}
		params.addQueryStringParameter("posttype", leibie_id); // 职位类别
		params.addQueryStringParameter("postname", name_str); // 职位名称
		params.addQueryStringParameter("recruitnum", number_str); // 招聘人数
		params.addQueryStringParameter("linkman", linkman); // 联系人
		params.addQueryStringParameter("mobile", tel1_str); // tel1
		params.addQueryStringParameter("telephone", tel2_str); // tel2
		params.addQueryStringParameter("salary", xinzi_id); // 薪资工资Id
		params.addQueryStringParameter("welfare", fuli_id); // 福利Id
		params.addQueryStringParameter("jobnature", xingzhi_id); // 工作性质
		params.addQueryStringParameter("education", xueli_id); // 工作学历
		params.addQueryStringParameter("experience", jingyan_id); // 工作经验
		params.addQueryStringParameter("workarea", location_id); // 地区Id
		params.addQueryStringParameter("workingplace", address_str); // 工作地址
		params.addQueryStringParameter("lat", lat + "");
		params.addQueryStringParameter("lng", lon + "");
		params.addQueryStringParameter("postdesc", miaoshu_str); // 岗位描述
		params.addQueryStringParameter("releasedate", time1); // 发布日期
		params.addQueryStringParameter("enddate", time2); // 有效截止日期
		showProgress();
		// The progress indicator shown above is dismissed in both callbacks.
		httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						disMissProgress();
						Util.showMsg(ZhaoGRActivity.this, Util.NET_FAILMSG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String str = response.result;
						System.out.println("=====公司发布的职位列表======" + str);
						System.out.println("====发布招聘信息（personid是个人招聘的参数，enprid是企业的参数，两者选一个）===="
								+ getRequestUrl());
						try {
							JSONObject json = new JSONObject(str);
							// 获取发布结果
							String code = json.getString("result");
							// "00001" means success: the follow-up dialog is shown and the form is
							// reset. "30020" shows a failure message. Any other code changes
							// nothing on screen.
							if (code.equals("00001")) {
								DialogUtil.showDialogMessage(
										"\t\t是否继续发布招招聘？\t\t", "职位列表",
										"继续发布",
										ZhaoGRActivity.this,
										new DialogUtil.YuYueCallBack() {
											// One dialog button does nothing beyond closing; the
											// other opens the post list screen.
											@Override
											public void callBack() {
											}
										},
										new DialogUtil.YuYueCallBack() {

											@Override
											public void callBack() {
												Intent in = new Intent(
														ZhaoGRActivity.this,
														ZWEditActivity.class);
												startNewActivity(in);
											}
										}, true);
								
								initEdit();
							} else if (code.equals("30020")) {
								Util.showMsg(ZhaoGRActivity.this, "\t\t发布失败\t\t");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after either branch and after a JSONException, so the progress
						// indicator never stays up after a response.
						disMissProgress();
					}
				});
	}

	/**
	 * 初始化下拉框
	 */
	private void initSpinner() {
		// Each spinner gets a new adapter, so a call from initEdit also sets its selection back to
		// the first row.
		datas_zhiweileibie2 = new ArrayList<String>();
		datas_zhiweileibie = new ArrayList<SecondBean>();
		Util.analyseZhiweiSub(config, datas_zhiweileibie, datas_zhiweileibie2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(),R.layout.simple_spinner_item,
				datas_zhiweileibie2);
		leibie_spinner.setAdapter(adapter);

		// NOTE 省份存在于前台，暂时写死；市区存在于后台
		ArrayAdapter<String> shengAdapter = new ArrayAdapter<String>(
				getApplicationContext(),R.layout.simple_spinner_item);
		String shengs[] = getResources().getStringArray(R.array.sheng);
		for (int i = 0; i < shengs.length; i++) {
			shengAdapter.add(shengs[i]);
		}
		sheng_s.setAdapter(shengAdapter);

		datas_shi2 = new ArrayList<String>();
		datas_shi = new ArrayList<SecondBean>();
		// City ids go to location_id in check3; the province spinner here is filled from a static
		// resource array.
		Util.analyseShi(config, datas_shi, datas_shi2);
		ArrayAdapter<String> shiAdapter = new ArrayAdapter<String>(
				getApplicationContext(),R.layout.simple_spinner_item,
				datas_shi2);
		shi_s.setAdapter(shiAdapter);

		datas_gongzuoxingzhi = new ArrayList<SecondBean>();
		datas_gongzuoxingzhi2 = new ArrayList<String>();
		Util.analyseGongzuoxingzhi(config, datas_gongzuoxingzhi,
				datas_gongzuoxingzhi2);
		ArrayAdapter<String> xingzhiAdapter = new ArrayAdapter<String>(
				getApplicationContext(),R.layout.simple_spinner_item,
				datas_gongzuoxingzhi2);
		xingzhi_s.setAdapter(xingzhiAdapter);

		datas_xueli = new ArrayList<SecondBean>();
		datas_xueli2 = new ArrayList<String>();
		Util.analyseGongzuoxueli(config, datas_xueli, datas_xueli2);
		ArrayAdapter<String> xueliAdapter = new ArrayAdapter<String>(
				getApplicationContext(),R.layout.simple_spinner_item,
				datas_xueli2);
		xueli_s.setAdapter(xueliAdapter);

		datas_gongzuojingyan = new ArrayList<SecondBean>();
		datas_gongzuojingyan2 = new ArrayList<String>();
		Util.analyseGongzuojingyan(config, datas_gongzuojingyan,
				datas_gongzuojingyan2);
		ArrayAdapter<String> jingyanAdapter = new ArrayAdapter<String>(
				getApplicationContext(),R.layout.simple_spinner_item,
				datas_gongzuojingyan2);
		jingyan_s.setAdapter(jingyanAdapter);

		datas_xinzi2 = new ArrayList<String>();
		datas_xinzi = new ArrayList<SecondBean>();
		Util.analyseXinzi(config, datas_xinzi, datas_xinzi2);
		ArrayAdapter<String> xinziAdapter = new ArrayAdapter<String>(
				getApplicationContext(),R.layout.simple_spinner_item,
				datas_xinzi2);
		xinzi_s.setAdapter(xinziAdapter);

		datas_fuli = new ArrayList<SecondBean>();
		// The welfare labels list is thrown away, because each checkbox takes its text from the
		// bean's secondname.
		Util.analyseFuli(config, datas_fuli, new ArrayList<String>());
		if (autolinear.getChildCount() <= 0) {
			// The boxes are built only while the container is empty. Later initSpinner calls from
			// initEdit leave the existing boxes in place, so fuliBoxes keeps pointing at the views on
			// screen. This replaces the initial 20-slot array with one exactly datas_fuli.size()
			// long, so every slot is filled.
			fuliBoxes = new CheckBox[datas_fuli.size()];
			autolinear.removeAllViews();
			for (int i = 0; i < datas_fuli.size(); i++) {
				CheckBox box = new CheckBox(this);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				box.setLayoutParams(layoutParams);
				box.setText(datas_fuli.get(i).secondname);
				box.setPadding(0, 5, 10, 5);
				box.setTextSize(14);
				box.setTextColor(getResources().getColor(R.color.system_black));
				box.setBackgroundResource(R.drawable.checkbox_selector2);
				box.setButtonDrawable(R.drawable.checkbox_drawable);
				fuliBoxes[i] = box;
				autolinear.addView(box);
			}
		}
	}

	/**
	 * 初始化编辑框
	 */
	private void initEdit() {
		// Resets the main text fields, unchecks every welfare box and sets all four sub-page
		// labels back to the long unfinished text. check1 then fails until each sub-page is
		// confirmed again.
		initSpinner();
		name.setText("");
		number.setText("");
		miaoshu.setText("");
		contact_name.setText("");
		tel1.setText("");
		tel2.setText("");
		// fuliBoxes.length equals the number of welfare boxes created in initSpinner, so every slot
		// holds a CheckBox here.
		for (int i = 0; i < fuliBoxes.length; i++) {
			fuliBoxes[i].setChecked(false);
		}
		but_yaoqui.setText("未完善（点击完善信息）");
		but_fuli.setText("未完善（点击完善信息）");
		but_contact.setText("未完善（点击完善信息）");
		but_youxiaoqi.setText("未完善（点击完善信息）");
	}

	/**
	 * 从本活动页跳转后的响应
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes and a cancelled pick with no data. A missing lat or lon
		// extra becomes 0.
		if (requestCode == MapGetGeoActivity.GETLATLON && data != null) {
			lat = data.getDoubleExtra("lat", 0);
			lon = data.getDoubleExtra("lon", 0);
			address_str = data.getStringExtra("address");
			addressDetail.setText(address_str);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Callers that opened this screen with id 2 get result code 200 whenever it closes,
		// whatever the way out.
		if (getIntent().getIntExtra("id", 1) == 2) {
			setResult(200);
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a sub-page is consumed and returns to page 0. Other keys, and back on page 0,
		// keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (now != 0) {
				changePage(0);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void showMakeSureDialog() {
		// commit runs only from the confirm callback, so nothing is uploaded unless the user
		// confirms.
		DialogUtil.showDialogMessage("\t\t\t\t是否确认？\t\t\t\t", this,
				new DialogUtil.YuYueCallBack() {
					@Override
					public void callBack() {
						commit();
					}
				});
	}
}
