/*
 * Edits one job-intention record, a YiXiangBean held by the hosting activity, through spinners
 * and, for the "linggong" user type, a two-level work-type popup. initSpinner builds each
 * spinner's lists from ac.config through Util helpers. initMsg then builds the work-nature list,
 * shows the fields that fit the user type and, when ac.bean exists, restores each selection by id.
 * The confirm button runs check, which copies the chosen entries into ac.bean and calls commitEdit
 * to POST them. The popup writes the chosen work type straight into ac.bean, and firstIndex and
 * secondIndex carry its checked position from one opening to the next.
 */
package com.jalrifen.mingong.fragment.member.personal;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.YiXiang2Activity;
import com.jalrifen.mingong.adapter.Pop1Adapter;
import com.jalrifen.mingong.adapter.PopAdapter;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.bean.YiXiangBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the "quanzhi" and "linggong" values of ac.usertype get their own lists and layout; other
 * values skip the type-specific setup in both initSpinner and initMsg.
 */
public class YiXiang2Fragmnet extends BaseFragment implements View.OnClickListener{

	/**
	 * Host activity, set in onCreate; its config, bean, usertype and httpUtils are read
	 * throughout, so the form's record lives in the activity rather than here.
	 */
	YiXiang2Activity ac;
	@ViewInject(R.id.yixiang_expecthangye)
	private Spinner expecthangye;
	@ViewInject(R.id.yixiang_pay)
	private Spinner pay;
	@ViewInject(R.id.yixiang_workstate)
	private Spinner workstatus;
	@ViewInject(R.id.yixiang_worknature)
	private Spinner worknature;
	@ViewInject(R.id.yixiang_city)
	private Spinner yixiang_city;
	@ViewInject(R.id.yixiang_xingzhitv)
	TextView yixiang_xingzhitv;
	/**
	 * check relies on each datas_ list sharing positions with the spinner built from the name list
	 * of the same suffix, using a spinner position directly as an index into the data list.
	 */
	private List<SecondBean> datas_zhiwei, datas_hangye, datas_xinzi,datas_city,datas_workstatus,datas_xingzhi;
	private List<String> namezhiwei,namehangye, namexinzi,namecity,nameworkstatus,namexingzhi;
	private ArrayAdapter<String> adapterzhiwei, adapterhangye, adapterxinzi,adaptercity,adapterworkstatus,adapterxingzhi;
	
	@ViewInject(R.id.yixiang_zhiwei)
	private Spinner yixiang_zhiwei;
	@ViewInject(R.id.yixiang_direct)
	private TextView zhiwei;
	@ViewInject(R.id.yixiang_blackBg)
	View blackBg;
	@ViewInject(R.id.qiwanggongzhong)
	LinearLayout qiwanggongzhong;
	@ViewInject(R.id.zhiweileibie)
	LinearLayout zhiweileibie;
	/**
	 * list1 shows the first-level categories and list2 the items of one category; both are
	 * recreated each time the popup opens.
	 */
	private ListView list1,list2;
	Pop1Adapter adapter11;
	private List<FirstBean> datas_gongzhong;
	private List<SecondBean> datas_list2;
	
	/**
	 * Stays null until the popup is first opened, which is why hindDialog checks it before
	 * dismissing.
	 */
	PopupWindow dialog2 = null;
	/**
	 * firstIndex indexes datas_gongzhong, and secondIndex indexes datas_gongzhong.get(firstIndex).seconds; -1 means no
	 * work type is checked in the popup.
	 */
	int firstIndex=0;//默认显示的专业大类
	int secondIndex=-1;//每一项的勾选状态
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast ties this fragment to YiXiang2Activity; any other host throws
		// ClassCastException here.
		ac = (YiXiang2Activity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_yixiang2, null);
		// Injection fills the @ViewInject fields and binds onClick to its two ids, so it has to
		// happen before initSpinner touches any spinner.
		ViewUtils.inject(this, v);
		// Must run before initMsg, because initMsg restores the saved selection by reading the
		// lists and datas_gongzhong built here.
		initSpinner();
		// 初始化界面信息
		initMsg();
		return v;
	}
	
	/**
	 * 工种,行业,月薪,工作地点,工作状态初始化
	 */
	private void initSpinner() {
			//工种   若是零工，期望工种采用list样式
			if(ac.usertype.equals("quanzhi")){
    			//工种
    			datas_zhiwei = new ArrayList<SecondBean>();
    			namezhiwei = new ArrayList<String>();
    			// datas_zhiwei and namezhiwei exist only for "quanzhi"; check and initMsg read
    			// them only on that branch.
    			Util.analyseZhiweiSub(ac.config, datas_zhiwei, namezhiwei);
    			adapterzhiwei = new ArrayAdapter<String>(
    					ac.getApplicationContext(),
    					R.layout.simple_spinner_item, namezhiwei);
    			yixiang_zhiwei.setAdapter(adapterzhiwei);
    						}else if(ac.usertype.equals("linggong")){
    			//工种
    			datas_gongzhong=new ArrayList<FirstBean>();
    			// Work types for "linggong" are two-level, FirstBean categories each with a
    			// seconds list, and are picked in the popup rather than a spinner.
    			Util.analyseGongzhong(ac.config, datas_gongzhong);
    			//初始化专业类别,专业状态(无)
    			firstIndex = 0;
    			// Reset so that a rebuild, such as after "continue adding", opens the popup on the
    			// first category with nothing checked and clears the shown name.
    			secondIndex=-1;
    			zhiwei.setText("");//zhiwei中存放的是工种
    			
    		}
		
		//行业
		datas_hangye = new ArrayList<SecondBean>();
		namehangye = new ArrayList<String>();
		Util.analyseHangye(ac.config, datas_hangye, namehangye);
		adapterhangye = new ArrayAdapter<String>(
				ac.getApplicationContext(),
				R.layout.simple_spinner_item, namehangye);
		expecthangye.setAdapter(adapterhangye);
		//月薪
		datas_xinzi = new ArrayList<SecondBean>();
		namexinzi = new ArrayList<String>();
		Util.analyseXinzi(ac.config, datas_xinzi, namexinzi);
		adapterxinzi = new ArrayAdapter<String>(
				ac.getApplicationContext(),
				R.layout.simple_spinner_item, namexinzi);
		pay.setAdapter(adapterxinzi);
		//工作地点
		datas_city = new ArrayList<SecondBean>();
		namecity = new ArrayList<String>();
		Util.analyseShi(ac.config, datas_city, namecity);
		adaptercity = new ArrayAdapter<String>(
				ac.getApplicationContext(),
				R.layout.simple_spinner_item, namecity);
		yixiang_city.setAdapter(adaptercity);
		//工作状态
		datas_workstatus = new ArrayList<SecondBean>();
		nameworkstatus = new ArrayList<String>();
		Util.analyseWorkStatus(ac.config, datas_workstatus, nameworkstatus);
		adapterworkstatus = new ArrayAdapter<String>(
				ac.getApplicationContext(),
				R.layout.simple_spinner_item, nameworkstatus);
		workstatus.setAdapter(adapterworkstatus);
	}
	
	@Override
	@OnClick({R.id.yixiang_direct,R.id.yixiang_maeksure})
	public void onClick(View v){
		// The yixiang_direct text opens the work-type popup; yixiang_maeksure validates and
		// submits.
		switch (v.getId()) {
		case R.id.yixiang_direct:
			initDialog2(datas_gongzhong );//初始化PopuWindow
			break;
		case R.id.yixiang_maeksure:
			check();//提交修改信息
			break;
		default:
			break;
		}
	}
	/** 
	 * 完成编辑修改信息
	 * 验证用户填写的个人信息是否合乎要求
	 */
	private void check(){
		// Created lazily so a first-time record can be filled; the popup may already have created
		// it when a work type was picked.
		if(ac.bean == null){
			ac.bean = new YiXiangBean();
		}
		// Both the display name and the id are stored in the bean, but commitEdit sends only the
		// ids.
		ac.bean.pay = datas_xinzi.get(pay.getSelectedItemPosition()).secondname;
		ac.bean.payid = datas_xinzi.get(pay.getSelectedItemPosition()).id;
		ac.bean.workstatus = datas_workstatus.get(workstatus.getSelectedItemPosition()).secondname;
		ac.bean.workstatusid = datas_workstatus.get(workstatus.getSelectedItemPosition()).id;
		ac.bean.hangye = datas_hangye.get(expecthangye.getSelectedItemPosition()).secondname;
		ac.bean.hangyeid = datas_hangye.get(expecthangye.getSelectedItemPosition()).id;
		ac.bean.city = datas_city.get(yixiang_city.getSelectedItemPosition()).secondname;
		ac.bean.cityid = datas_city.get(yixiang_city.getSelectedItemPosition()).id;
		//若是非全职，默认提交的工作性质是"零工"
		if(!ac.usertype.equals("quanzhi")){
			// There is no break, so if several entries contain "零工" the last one wins; with none,
			// xingzhiid keeps whatever the bean already held.
			for(int i=0;i<datas_xingzhi.size();i++){
				if(datas_xingzhi.get(i).secondname.contains("零工")){
					ac.bean.xingzhiid = datas_xingzhi.get(i).id;
					ac.bean.xingzhi = datas_xingzhi.get(i).secondname;
				}
			}
			// 必须选择期望工种
			if(ac.bean.gongzhongid==null||ac.bean.gongzhongid.equals("")){
				// Stops before any request when no work type has been picked in the popup; the
				// values copied above stay in ac.bean.
				Util.showMsg(ac, "请选择期望工种");
				return;
			}
		}else{
			// For "quanzhi" the work-nature spinner decides xingzhi, and initMsg has already
			// removed the "零工" entries from both xingzhi lists so positions still match.
			ac.bean.zhiwei = datas_zhiwei.get(yixiang_zhiwei.getSelectedItemPosition()).secondname;
			ac.bean.zhiweiid = datas_zhiwei.get(yixiang_zhiwei.getSelectedItemPosition()).id;
			ac.bean.xingzhi = datas_xingzhi.get(worknature.getSelectedItemPosition()).secondname;
			ac.bean.xingzhiid = datas_xingzhi.get(worknature.getSelectedItemPosition()).id;
		}
		// Reached only when validation passes; for "quanzhi" gongzhongid is sent as whatever the
		// bean already holds.
		commitEdit();//提交信息修改内容
	}
	
	/**
	 * 初始化界面信息
	 */
	public void initMsg(){
		//初始化工作性质
		datas_xingzhi = new ArrayList<SecondBean>();
		namexingzhi = new ArrayList<String>();
		// Built here rather than in initSpinner, so each initMsg call starts from the full list
		// before the "quanzhi" filter runs.
		Util.analyseGongzuoxingzhi(ac.config, datas_xingzhi, namexingzhi);
		adapterxingzhi = new ArrayAdapter<String>(
				ac.getApplicationContext(),
				R.layout.simple_spinner_item, namexingzhi);
		worknature.setAdapter(adapterxingzhi);
		if (ac.usertype.equals("quanzhi")) {
			//期望工种仅仅零工类型显示
			zhiweileibie.setVisibility(View.VISIBLE);
			qiwanggongzhong.setVisibility(View.GONE);
			yixiang_xingzhitv.setVisibility(View.GONE);
			worknature.setVisibility(View.VISIBLE);
			//除去"零工"字段
			for(int i=0;i<datas_xingzhi.size();i++){
				if(datas_xingzhi.get(i).secondname.contains("零工")){
					// Both lists drop the same index so they stay aligned, and i-- rechecks the
					// slot the next entry slid into. Example: names ["A","零工x","B"] at i=1 removes
					// "零工x", i drops to 0, the loop raises it to 1 and checks "B".
					datas_xingzhi.remove(i);
					namexingzhi.remove(i--);
					adapterxingzhi.notifyDataSetChanged();
				}
			}
		}else if(ac.usertype.equals("linggong")){
			//期望工种仅仅针对零工显示
			zhiweileibie.setVisibility(View.GONE);
			qiwanggongzhong.setVisibility(View.VISIBLE);
			yixiang_xingzhitv.setVisibility(View.VISIBLE);
			worknature.setVisibility(View.GONE);
		}
		// With no saved bean initSpinner runs again, replacing every adapter and resetting the
		// popup state; this is how "continue adding" shows an empty form.
		if(ac.bean==null){
			initSpinner();
		}else{
			// Util.initSpinner gets the spinner, its data list and the saved id; work status is
			// restored in both user-type branches.
			Util.initSpinner(pay, datas_xinzi, ac.bean.payid);
			if (ac.usertype.equals("quanzhi")) {
				Util.initSpinner(yixiang_zhiwei, datas_zhiwei, ac.bean.zhiweiid);
				Util.initSpinner(workstatus, datas_workstatus, ac.bean.workstatusid);
			}else if(ac.usertype.equals("linggong")){
				// Work types have no spinner, so the saved id is looked up in the two-level list
				// instead.
				setZhuanYeSpinner(ac.bean.gongzhongid);
				Util.initSpinner(workstatus, datas_workstatus, ac.bean.workstatusid);
			}
			//工作地点回显
			Util.initSpinner(yixiang_city, datas_city, ac.bean.cityid);
			//期望行业回显
			Util.initSpinner(expecthangye, datas_hangye, ac.bean.hangyeid);
			//工作性质回显
			Util.initSpinner(worknature, datas_xingzhi, ac.bean.xingzhiid);
		}
	}
	/**
	 * 临工专业据ID回显专业信息
	 * @param zhuanyeid  临工专业
	 */
	private void setZhuanYeSpinner(String zhuanyeid){	
			// Scans every category and stops at the first item whose id matches. If nothing
			// matches, firstIndex, secondIndex and the text keep the values initSpinner set, and
			// datas_list2 is left on the last category scanned.
			for (int i = 0; i < datas_gongzhong.size(); i++) {
				datas_list2 = datas_gongzhong.get(i).seconds;
				for (int j = 0; j < datas_list2.size(); j++) {
						if(datas_list2.get(j).id.equals(zhuanyeid)){
							firstIndex = i;
							secondIndex = j;
							zhiwei.setText(datas_list2.get(j).secondname);
							return;
						}
					}
			}
	}
		
	public void commitEdit() {
		// Without network the request is not sent and no progress dialog is shown.
		if(!ac.getNetStatement()) {
			Util.showMsg(ac, "请确保网络通畅");
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("obj", "jobinte");
		// A non-empty bean id means an existing record, so "edit" sends it as jobintsid; otherwise
		// "reg" creates a new one.
		if(ac.bean.id!=null&&!ac.bean.id.equals("")){
			params.addQueryStringParameter("opt", "edit");
			params.addQueryStringParameter("jobintsid", ac.bean.id);
		}else{
			params.addQueryStringParameter("opt", "reg");
		}
		params.addQueryStringParameter("member", ac.config.getUid());
		params.addQueryStringParameter("worktype", ac.bean.gongzhongid);
		params.addQueryStringParameter("expectpost", ac.bean.zhiweiid);
		params.addQueryStringParameter("exptvocat", ac.bean.hangyeid);
		params.addQueryStringParameter("worknature", ac.bean.xingzhiid);
		params.addQueryStringParameter("salary", ac.bean.payid);
		params.addQueryStringParameter("workstatus", ac.bean.workstatusid);
		params.addQueryStringParameter("workcity", ac.bean.cityid);
		// The progress dialog is closed in onFailure and at the end of onSuccess, including after
		// a JSONException.
		ac.showProgress();
		ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, 
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ac.disMissProgress();
						Util.showMsg(ac, Util.NET_FAILMSG);
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String content = arg0.result;
						System.out.println("====="+"技能"+"======"+content);
						System.out.println("===="+"添加技能"+"===="+this.getRequestUrl());
						try {
							// "result" holds a code string: "00001" is success, "20052" and
							// "20050" get their own messages, and any other code gets a generic
							// one.
							JSONObject json = new JSONObject(content);
							String code = json.getString("result");
							if(code.equals("00001")) {
								// One button clears ac.bean and reruns initMsg for a blank form,
								// the other calls ac.setPage(0); fragment1.update() runs right
								// away, without waiting for the choice.
								DialogUtil.showDialogMessage("\t\t"+"是否继续继续添加？"+"\t\t", "查看列表", "继续添加", ac, new DialogUtil.YuYueCallBack() {
									@Override
									public void callBack() {
										ac.bean=null;
										initMsg();
									}
								}, new DialogUtil.YuYueCallBack() {
									@Override
									public void callBack() {
										ac.setPage(0);
									}
								},true);
								//成功提交数据更新
								ac.fragment1.update();
							}else if(code.equals("20052")){
								Util.showMsg(ac, "\t信息更新失败\t");
							}else if(code.equals("20050")){
								Util.showMsg(ac, "\t信息添加失败\t");
							}else {
								Util.showMsg(ac, "\t\t提交失败\t\t");
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON or lacks "result" shows no message,
							// but the progress dialog still closes below.
							e.printStackTrace();
						}
						ac.disMissProgress();
					}
		});
	}
	
	/**
	 * 专业类别PopuWinow弹出窗口
	 * @param datas
	 */
	private void initDialog2(final List<FirstBean> datas) {
		// Closes any popup already open so only one is shown at a time.
		hindDialog(-1);
		// Full screen width; the height set below is 70% of the display, e.g. 1344 px on a 1920 px
		// tall screen.
		int width = ac.getWindowManager().getDefaultDisplay().getWidth();
		View v = LayoutInflater.from(ac).inflate(R.layout.layout_popuwindow2, null);
			// list1 is bound to chaquizhi_list2 and list2 to chaquizhi_list1; the adapters below
			// make list1 the categories and list2 their items.
			list1 = (ListView) v.findViewById(R.id.chaquizhi_list2);
			list2 = (ListView) v.findViewById(R.id.chaquizhi_list1);
			// Pop1Adapter gets firstIndex as its selection, and getSelection reads the current one
			// back when an item is picked.
			adapter11 = new Pop1Adapter(ac.getApplicationContext(),datas,firstIndex);
			//初始化第一个item
			list1.setAdapter(adapter11);
			// Opens on the category from the last pick, with secondIndex marking its checked item,
			// or none at -1.
			datas_list2=datas.get(firstIndex).seconds;
			final PopAdapter adapter2=new PopAdapter(ac.getApplicationContext(),datas_list2,secondIndex);
			list2.setAdapter(adapter2);
			list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// datas_list2 holds the category currently shown, so position indexes the same
					// list the user sees.
					firstIndex = adapter11.getSelection();
					secondIndex = position;
					if(ac.bean == null){
						ac.bean = new YiXiangBean();
					}
					//保存选中的工种
					ac.bean.gongzhongid = datas_list2.get(position).id;
					// The pick goes straight into ac.bean, so check sees it even though no spinner
					// holds it.
					ac.bean.gongzhong = datas_list2.get(position).secondname;
					zhiwei.setText(datas_list2.get(position).secondname);
					hindDialog(-1);
					
				}
			});
			list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					datas_list2 = datas.get(position).seconds;
					// Picking a new category shows its items with none checked. firstIndex and
					// secondIndex change only when an item is picked.
					PopAdapter adapter2=new PopAdapter(ac.getApplicationContext(),datas_list2,-1);
					list2.setAdapter(adapter2);
					list1.setSelection(position);
					// adapter11 remembers the shown category, which list2's listener reads back as
					// firstIndex.
					adapter11.setSelection(position);
				}
				
			});
		dialog2 = new PopupWindow(v, width,(int) (ac.getWindowManager().getDefaultDisplay().getHeight()*0.7));
		dialog2.setFocusable(true);
		// With focus, outside touch and a background drawable set, tapping outside closes the
		// popup and fires the dismiss listener.
		dialog2.setOutsideTouchable(true);
		dialog2.setBackgroundDrawable(new BitmapDrawable());
		dialog2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Runs after dismissal, so the popup is no longer showing and this call mainly
				// hides blackBg.
				hindDialog(-1);
				
				blackBg.setVisibility(View.INVISIBLE);
			}
		});
		// Anchored below ac.back; blackBg stays visible as a backdrop until the popup is
		// dismissed.
		dialog2.showAsDropDown(ac.back);
		blackBg.setVisibility(View.VISIBLE);
	}
	private void hindDialog(int index) {
		// Works whether no popup was ever opened or it is already closed; blackBg is hidden either
		// way.
		if (dialog2!=null&&dialog2.isShowing()) {
			dialog2.dismiss();
		}
			blackBg.setVisibility(View.INVISIBLE);
	}
}
