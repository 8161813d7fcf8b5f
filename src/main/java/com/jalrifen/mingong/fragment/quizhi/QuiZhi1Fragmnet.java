/*
 * Shows and collects a job seeker's wishes: pay, work status, industry, city, work nature, post
 * and work type, inside a ZhaoGZActivity whose config, HTTP client and progress dialog every
 * method uses. onCreateView injects the views, then update() fills the profile header and asks the
 * server whether skills exist, and initSpinner() binds each spinner to a name list that runs
 * parallel to a bean list. The work type comes from a two-level popup instead of a spinner.
 * check() copies the selections into a YiXiangBean and moves the activity to page 1, and
 * commitEdit() later posts that bean and resets the form on success.
 */
package com.jalrifen.mingong.fragment.quizhi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.JiNeng2Activity;
import com.jalrifen.mingong.activity.member.PersonalInfoActivity;
import com.jalrifen.mingong.activity.member.YiXiang2Activity;
import com.jalrifen.mingong.activity.zhaogongzuo.ZhaoGZActivity;
import com.jalrifen.mingong.adapter.Pop1Adapter;
import com.jalrifen.mingong.adapter.PopAdapter;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.bean.YiXiangBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each spinner position indexes both its name list and the bean list of the same group, so the two
 * lists must always be changed together.
 */
public class QuiZhi1Fragmnet extends BaseFragment implements View.OnClickListener{

	ZhaoGZActivity ac;
	@ViewInject(R.id.yixiang_direct)
	private TextView expectzhiwei;
	@ViewInject(R.id.yixiang_pay)
	private Spinner pay;
	@ViewInject(R.id.yixiang_workstate)
	private Spinner workstatus;
	@ViewInject(R.id.yixiang_zhiwei)
	private Spinner direction;
	@ViewInject(R.id.yixiang_hangye)
	private Spinner hangye;
	@ViewInject(R.id.yixiang_xingzhi)
	private Spinner xingzhi;
	
	@ViewInject(R.id.yixiang_blackBg)
	View blackBg;
	@ViewInject(R.id.quizhi1_info)
	TextView editinfo;
	@ViewInject(R.id.quizhi1_jineng)
	TextView editjineng;
	@ViewInject(R.id.quizhi1_name)
	TextView name;
	@ViewInject(R.id.quizhi1_img)
	ImageView img;
	private List<SecondBean> datas_zhiwei;
	private List<SecondBean> datas_xinzi;
	private List<SecondBean> datas_hangye;
	private List<SecondBean> datas_xingzhi;
	private List<SecondBean> datas_workstatus;
	private List<SecondBean> datas_city;
	@ViewInject(R.id.yixiang_city)
	private Spinner yixiang_city;
	private List<FirstBean> datas_gongzhong;
	private List<SecondBean> datas_list2;
	PopupWindow dialog2=null;
	//存储下level1中所选的值
	int firstIndex=0;
	//存储下level2中所选的值
	int secondIndex=-1;
	private ArrayAdapter<String> adapterzhiwei;
	private ArrayAdapter<String> adapterxinzi;
	private ArrayAdapter<String> adapterxingzhi;
	private ArrayAdapter<String> adapterhangye;
	private ArrayAdapter<String> adapterworkstatus;
	private ArrayAdapter<String> adaptercity;
	
	private List<String> namexingzhi;
	private List<String> namexinzi;
	private List<String> namezhiwei;
	private List<String> namehangye;
	private List<String> nameworkstatus;
	private List<String> namecity;
	
	public YiXiangBean bean;
	private ListView list1;
	private ListView list2;
	Pop1Adapter adapter11;
	@ViewInject(R.id.qiwanggongzhong)
	LinearLayout qiwanggongzhong;
	@ViewInject(R.id.zhiweileibie)
	LinearLayout zhiweileibie;
	@ViewInject(R.id.yixiang_xingzhitv)
	TextView yixiang_xingzhitv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast fails unless the host is a ZhaoGZActivity, and it runs before onCreateView,
		// which needs ac.
		ac =(ZhaoGZActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v =inflater.inflate(R.layout.fragment_quizhi1, null);
		// Injection must come first, because update() and initSpinner() both touch the injected
		// views.
		ViewUtils.inject(this,v);
		update();
		initSpinner();
		return v;
	}
	//更新界面
		public void update() {
			// Both lists are rebuilt here, so any earlier removals are undone each time update()
			// runs.
			datas_xingzhi = new ArrayList<SecondBean>();
			namexingzhi = new ArrayList<String>();
			Util.analyseGongzuoxingzhi(ac.config, datas_xingzhi, namexingzhi);
			// The two user kinds are mutually exclusive in layout: one shows the work-type row and
			// a fixed nature label, the other shows the post row and the nature spinner.
			if (ac.config.isLing()) {// 为灵工用户
				adapterxingzhi = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item, namexingzhi);
				xingzhi.setAdapter(adapterxingzhi);
				qiwanggongzhong.setVisibility(View.VISIBLE);
				zhiweileibie.setVisibility(View.GONE);
				yixiang_xingzhitv.setVisibility(View.VISIBLE);
				xingzhi.setVisibility(View.GONE);
			}else {
				adapterxingzhi = new ArrayAdapter<String>(
						ac.getApplicationContext(), R.layout.simple_spinner_item,
						namexingzhi);
				xingzhi.setAdapter(adapterxingzhi);
				qiwanggongzhong.setVisibility(View.GONE);
				zhiweileibie.setVisibility(View.VISIBLE);
				yixiang_xingzhitv.setVisibility(View.GONE);
				// The i-- inside remove() makes the loop test the same index again after the list
				// shifts. With [A, 零工x, 零工y, B], removing at 1 sets i to 0, and the loop increment
				// brings it back to 1, where 零工y now sits. Both lists lose the same index, so they
				// stay aligned.
				for (int i = 0; i < datas_xingzhi.size(); i++) {
					if (datas_xingzhi.get(i).secondname.contains("零工")) {
						datas_xingzhi.remove(i);
						namexingzhi.remove(i--);
						adapterxingzhi.notifyDataSetChanged();
					}
				}
				xingzhi.setVisibility(View.VISIBLE);
			}
			// The personal info string is comma separated, and this reads fields 0 and 1 and the
			// last two (picture and age, counted from the end since the evaluation before them may
			// hold commas), so it needs at least nine fields. An empty age is shown as 0 before 岁.
			if(ac.config.getPersonalInfo().length()!=0){
				String[] info=ac.config.getPersonalInfo().split(",", -1);
				if (info[info.length - 1].length()==0) {
					info[info.length - 1]="0";
				}
				name.setText(info[0]+" ( "+info[1]+" "+info[info.length - 1]+"岁 )");
				if (info[info.length - 2].length() != 0) {
					// The picture is a file name appended to IMGURL_HEAD. If it is empty, no load
					// starts and the image view keeps its layout image.
					ImageUtil.getInstance().loadImage(MinGongConfig.IMGURL_HEAD + info[info.length - 2], img,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}
								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									// A failed load falls back to the default man picture, and a
									// successful one is shown with rounded corners.
									img.setImageResource(R.drawable.pic_man);
								}
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									img.setImageBitmap(Util.getRoundedCornerBitmap(loadedImage));
								}
								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
		            
				}

			}
			// Without a network only a message is shown, and the skill label keeps its layout
			// state.
			if(!ac.getNetStatement()){
				Util.showMsg(ac, "请确保网络通畅");
			}else{
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("obj", "member");
				params.addQueryStringParameter("opt", "user_skill");
				params.addQueryStringParameter("memberid", ac.config.getUid());
				ac.showProgress();
				ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ac.disMissProgress();
					}
					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						String content=resp.result;
						System.out.println("=====技能列表======"+content);
						try {
							JSONArray arr=new JSONArray(content);
							// The reply is read as a JSON array of skills. An empty array turns
							// the label into a blue prompt button, and any entry marks it as
							// completed.
							if (arr.length()==0) {
								editjineng.setBackgroundResource(R.drawable.btn_bg_lan);
								editjineng.setText("请完善您的专业技能");
								editjineng.setGravity(Gravity.CENTER);
								editjineng.setTextColor(getResources().getColor(R.color.white));
							}else {
								editjineng.setBackgroundColor(ac.getResources().getColor(R.color.white));
								editjineng.setText("已完善");
								editjineng.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
								editjineng.setTextColor(getResources().getColor(R.color.system_black));
							}
						} catch (JSONException e) {
							// A reply that is not an array leaves the label unchanged, but the
							// progress dialog is still closed below.
							e.printStackTrace();
						}
						ac.disMissProgress();

					}

				});	
			}
		}
	@OnClick({R.id.quizhi1_edit,R.id.quizhi1_info,R.id.quizhi1_jineng,R.id.yixiang_direct,R.id.quizhi1_commit})
	@Override
	public void onClick(View v) {
		// The three edit entries open other screens, yixiang_direct opens the work-type popup, and
		// commit validates through check().
		switch (v.getId()) {
		case R.id.quizhi1_info:
			Intent personalInfo = new Intent(ac,PersonalInfoActivity.class);
			ac.startNewActivity(personalInfo);
			break;
		case R.id.quizhi1_jineng:
			Intent jineng = new Intent(ac,JiNeng2Activity.class);
			ac.startNewActivity(jineng);
			break;
		case R.id.quizhi1_edit:
			Intent in = new Intent(ac,YiXiang2Activity.class);
			ac.startNewActivity(in);
			break;
		case R.id.yixiang_direct:
			initDialog2(datas_gongzhong);
			break;
		case R.id.quizhi1_commit:
			check();
			break;
		default:
			break;
		}
		
	}
	/*
	 * 初始化各个选择项的Spinner
	 */
	private void initSpinner() {
		
		// Each group follows the same pattern: Util fills a bean list and its name list from the
		// config, and an adapter shows the names.
		datas_zhiwei = new ArrayList<SecondBean>();
		namezhiwei= new ArrayList<String>();
		Util.analyseZhiweiSub(ac.config, datas_zhiwei, namezhiwei);
		adapterzhiwei = new ArrayAdapter<String>(ac.getApplicationContext(),R.layout.simple_spinner_item, namezhiwei);
		direction.setAdapter(adapterzhiwei);
		
		datas_xinzi = new ArrayList<SecondBean>();
		namexinzi = new ArrayList<String>();
		Util.analyseXinzi(ac.config, datas_xinzi, namexinzi);
		adapterxinzi = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item, namexinzi);
		pay.setAdapter(adapterxinzi);

		datas_hangye = new ArrayList<SecondBean>();
		namehangye = new ArrayList<String>();
		Util.analyseHangye(ac.config, datas_hangye, namehangye);
		adapterhangye = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item, namehangye);
		hangye.setAdapter(adapterhangye);
		
		datas_workstatus = new ArrayList<SecondBean>();
		nameworkstatus = new ArrayList<String>();
		Util.analyseWorkStatus(ac.config, datas_workstatus, nameworkstatus);
		adapterworkstatus = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item, nameworkstatus);
		workstatus.setAdapter(adapterworkstatus);
		
		// datas_gongzhong backs the work-type popup, so it must be built before yixiang_direct can be
		// clicked. The indexes start at the first group with no second-level choice.
		datas_gongzhong = new ArrayList<FirstBean>();
		Util.analyseGongzhong(ac.config, datas_gongzhong);
		firstIndex = 0;
		secondIndex = -1;
		expectzhiwei.setText("");
		
		datas_city = new ArrayList<SecondBean>();
		namecity = new ArrayList<String>();
		Util.analyseShi(ac.config, datas_city, namecity);
		adaptercity = new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,namecity);
		yixiang_city.setAdapter(adaptercity);
	}
	private void check(){
		// The bean may already exist and hold a work type picked in the popup. That value is kept
		// here while the spinner values are overwritten.
		if(bean==null)bean=new YiXiangBean();
		bean.pay = datas_xinzi.get(pay.getSelectedItemPosition()).secondname;
		bean.payid = datas_xinzi.get(pay.getSelectedItemPosition()).id;
		bean.workstatus = datas_workstatus.get(workstatus.getSelectedItemPosition()).secondname;
		bean.workstatusid = datas_workstatus.get(workstatus.getSelectedItemPosition()).id;
		bean.hangye = datas_hangye.get(hangye.getSelectedItemPosition()).secondname;
		bean.hangyeid = datas_hangye.get(hangye.getSelectedItemPosition()).id;
		bean.city=datas_city.get(yixiang_city.getSelectedItemPosition()).secondname;
		bean.cityid=datas_city.get(yixiang_city.getSelectedItemPosition()).id;
		
		// A work type chosen in the popup is required before the code can go on. The nature is
		// then set to an entry containing 零工, and if several match, the last one wins because the
		// loop never stops early. The post is not set in this branch.
		if (ac.config.isLing()) {// 判断是零工还是算术岗
			if (bean.gongzhongid==null||bean.gongzhongid.equals("")) {
				Util.showMsg(ac, "请选择期望工种");
				return;
			}else {
				for (int i = 0; i < datas_xingzhi.size(); i++) {
					if (datas_xingzhi.get(i).secondname.contains("零工")) {
						bean.xingzhiid = datas_xingzhi.get(i).id;
						bean.xingzhi = datas_xingzhi.get(i).secondname;
					}
				}
			}
		}else {
			// These positions index datas_xingzhi, which update() already stripped of 零工 entries,
			// and the name list was stripped at the same indexes.
			bean.xingzhi = datas_xingzhi.get(xingzhi
					.getSelectedItemPosition()).secondname;
			bean.xingzhiid = datas_xingzhi.get(xingzhi
					.getSelectedItemPosition()).id;
			bean.zhiwei = datas_zhiwei.get(direction.getSelectedItemPosition()).secondname;
			bean.zhiweiid = datas_zhiwei.get(direction.getSelectedItemPosition()).id;
		}
		
		// Page 1 is reached only when validation passes. Any early return leaves the user on this
		// page.
		ac.setPage(1);
	}
	
	/*求职默认提交*/
	public void commitEdit(){
		// This needs a bean filled by check(), and every id field is sent as given, including
		// fields a branch of check() left unset.
		if(!ac.getNetStatement()){
			Util.showMsg(ac, "请确保网络通畅");
		}else{
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "jobinte");
			params.addQueryStringParameter("opt", "reg");
			params.addQueryStringParameter("member", ac.config.getUid());
			params.addQueryStringParameter("worktype",bean.gongzhongid);
			params.addQueryStringParameter("expectpost",bean.zhiweiid);
			params.addQueryStringParameter("salary",bean.payid);
			params.addQueryStringParameter("exptvocat",bean.hangyeid);
			params.addQueryStringParameter("worknature",bean.xingzhiid);
			params.addQueryStringParameter("workstatus",bean.workstatusid);
			params.addQueryStringParameter("workcity",bean.cityid);
			ac.showProgress();
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					ac.disMissProgress();
					Util.showMsg(ac, Util.NET_FAILMSG);
				}
				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					String content=resp.result;
					System.out.println("=====技能======"+content);
					System.out.println("====添加技能===="+getRequestUrl());
					try {
						JSONObject o=new JSONObject(content);
						String code=o.getString("result");
						// 00001 is handled as success. Two other known codes and any other code
						// each show a failure message, and none of them reset the form.
						if(code.equals("00001")){
							// The first callback returns the activity to page 0, and the second
							// opens the intention editor.
							DialogUtil.showDialogMessage("是否继续发布求职信息？", "求职列表", "继续添加", ac, new DialogUtil.YuYueCallBack() {
								@Override
								public void callBack() {
									ac.setPage(0);
								}
							}, new DialogUtil.YuYueCallBack() {
								
								@Override
								public void callBack() {
									Intent in = new Intent(ac,YiXiang2Activity.class);
									ac.startNewActivity(in);
								}
							}, true);
							// The reset runs right after the dialog is shown, not after the user
							// answers it.
							init();
						}else if(code.equals("20052")){
							Util.showMsg(ac, "\t信息发布失败\t");
						}else if(code.equals("20050")){
							Util.showMsg(ac, "\t信息发布失败\t");
						}else{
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
	/**弹出期望工种的二级选择窗口**/
	private void initDialog2(final List<FirstBean> datas) {
		// Any popup already open is closed first, so only one is shown at a time.
		hindDialog(-1);
		int width = ac.getWindowManager().getDefaultDisplay().getWidth();
		View v = LayoutInflater.from(ac).inflate(R.layout.layout_popuwindow2, null);
		// Although the ids look swapped, list1 shows the first-level groups and list2 shows the
		// seconds of one group.
		list1 = (ListView) v.findViewById(R.id.chaquizhi_list2);
		list2 = (ListView) v.findViewById(R.id.chaquizhi_list1);
		// The adapters get the saved indexes, so reopening highlights the last confirmed choice.
		// On the first open, group 0 is highlighted with no second choice. This needs datas to be
		// non-empty and firstIndex to be in range.
		adapter11=new Pop1Adapter(ac.getApplicationContext(), datas, firstIndex);
		list1.setAdapter(adapter11);
		datas_list2 = datas.get(firstIndex).seconds;
		PopAdapter adapter2 = new PopAdapter(ac.getApplicationContext(), datas_list2, secondIndex);
		list2.setAdapter(adapter2);
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The group is taken from adapter11's highlight, not from the old firstIndex,
				// because browsing groups moves only the highlight.
				firstIndex=adapter11.getSelection();
				secondIndex=position;
					if (bean == null) {
						bean = new YiXiangBean();
					}
					bean.gongzhongid = datas_list2.get(position).id;
					bean.gongzhong = datas_list2.get(position).secondname;
					expectzhiwei.setText(datas_list2.get(position).secondname);
				
				
				hindDialog(-1);
			}
		});
	
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Picking a first-level entry swaps in its seconds with no highlight. firstIndex and
				// secondIndex keep their old values until a second-level entry is chosen.
				datas_list2=datas.get(position).seconds;
				PopAdapter adapter2 = new PopAdapter(ac.getApplicationContext(), datas_list2, -1);
				list2.setAdapter(adapter2);
				list1.setSelection(position);
				adapter11.setSelection(position);
			}
		});
		// The popup uses the full screen width and 70% of the height.
		dialog2 = new PopupWindow(v, width, (int)(ac.getWindowManager().getDefaultDisplay().getHeight()*0.7));
		dialog2.setFocusable(true);
		dialog2.setOutsideTouchable(true);
		// A background drawable, together with focusable and outside-touchable, lets a touch
		// outside or the back key dismiss the popup.
		dialog2.setBackgroundDrawable(new BitmapDrawable());
		dialog2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every dismissal, including the one hindDialog itself starts, hides the dim
				// background.
				hindDialog(-1);
				blackBg.setVisibility(View.INVISIBLE);
			}
		});
		// The popup drops down from the activity's add icon, and blackBg dims the form behind it.
		dialog2.showAsDropDown(ac.addIcon);
		blackBg.setVisibility(View.VISIBLE);
	}
	private void hindDialog(int index) {
		// This is safe to call with no popup or a closed one. In either case it only hides the dim
		// background.
		if (dialog2 != null && dialog2.isShowing()) {
			dialog2.dismiss();
		}
		blackBg.setVisibility(View.INVISIBLE);
	}
	private void init() {
		// A new bean drops the chosen work type, and the indexes go back to their first-open state
		// so the next popup starts at group 0.
		bean=new YiXiangBean();
		expectzhiwei.setText("");
		pay.setSelection(0);
		direction.setSelection(0);
		workstatus.setSelection(0);
		hangye.setSelection(0);
		xingzhi.setSelection(0);
		firstIndex = 0;
		secondIndex = -1;
	}
}
