/*
 * Shows one job posting with its employer and lets the user call, open a map or apply. Data comes
 * from the server using the intent's "id" and "companyid" extras. onCreate binds the annotated
 * views and hands off to getDatas. Depending on the intent's "type", getDatas starts a job request
 * and, when a company id is given, a company request. The job response is written to the cache
 * keyed by the job id and read back by analyseZW, so the online and offline paths share one
 * parser. analyseZW also fills telstr, map_location, city and addressDetail, which the click
 * handlers read later. quizhi and commit_yixianglist form a separate flow that submits one of the
 * member's job intentions against this job.
 */
package com.jalrifen.mingong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalrifen.mingong.activity.main.LoginActivity;
import com.jalrifen.mingong.activity.main.MapActivity;
import com.jalrifen.mingong.activity.member.YiXiang2Activity;
import com.jalrifen.mingong.adapter.YiXiangForZwAdapter;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.bean.YiXiangBean;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZWDetail2Activity extends BaseActivityb implements View.OnClickListener{
	@ViewInject(R.id.zw_yingpin)
	Button yingpin;
	
	

	@ViewInject(R.id.zw_name)
	TextView zwName;
	
	
	
	@ViewInject(R.id.zw_renshu)
	TextView renshu;
	@ViewInject(R.id.zw_leibie)
	TextView leibie;
	@ViewInject(R.id.zw_layout_hangye)
	LinearLayout layout_hangye;
	@ViewInject(R.id.zw_layout0)
	LinearLayout layout0;
	@ViewInject(R.id.zw_layout1)
	LinearLayout layout1;

	@ViewInject(R.id.zw_layout3)
	LinearLayout layout3;
	@ViewInject(R.id.zw_layout4)
	LinearLayout layout4;
	@ViewInject(R.id.zw_layout_guimo)
	LinearLayout layout_guimo;
	
	@ViewInject(R.id.zw_tel)
	TextView tel;
	@ViewInject(R.id.zw_address)
	TextView address;
	

	@ViewInject(R.id.zw_img)
	ImageView img;
	
	@ViewInject(R.id.zw_xingzhi_com)
	TextView xingzhi_com;
	
	
	@ViewInject(R.id.zw_workplace)
	TextView workplace;
	@ViewInject(R.id.zw_jianjie)
	TextView jianjie;
	@ViewInject(R.id.zw_linkman)
	TextView linkman;
	
	@ViewInject(R.id.zw_xinzi)
	TextView xinzi;
	
	/**
	 * List dialog of the member's job intentions; created in commit_yixianglist and dismissed once
	 * an intention is submitted.
	 */
	Dialog pop;
	
	@ViewInject(R.id.zw_layout2)
	LinearLayout layout2;
	@ViewInject(R.id.zw_xingzhi)
	TextView xingzhi;
	@ViewInject(R.id.zw_fuli)
	TextView fuli;
	@ViewInject(R.id.zw_xueli)
	TextView xueli;
	@ViewInject(R.id.zw_jingyan)
	TextView jingyan;
	@ViewInject(R.id.zw_comname)
	TextView comName;
    @ViewInject(R.id.zw_miaoshu)
    TextView miaoshu;
    @ViewInject(R.id.zw_lyaout_line)
    View line;
    
    
    @ViewInject(R.id.zw_guimo)
	TextView guimo;
	@ViewInject(R.id.zw_hangye)
	TextView hangye;
	
	String comid;
	View view;
	/**
	 * Job intentions from the last commit_yixianglist response; the list's item click reads this
	 * field by position, so it must stay the list the adapter shows.
	 */
	List<YiXiangBean>datas;
	/**
	 * Salary id-to-name table that commit_yixianglist fills before parsing intentions, used to
	 * turn each salary id into its display name.
	 */
	List<SecondBean> datas_xinzi;
	
	/**
	 * Set from the job's workingplace and workareaname; sent to MapActivity when the job has no
	 * coordinates.
	 */
	String addressDetail;
	String city;
	
	/**
	 * Both stay null until analyseZW succeeds; a null map_location makes the map button do
	 * nothing, and a null telstr is passed as is to tel.
	 */
	String map_location, telstr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zwdetail2);
        
		// Must follow setContentView: ViewUtils.inject resolves each @ViewInject id in the
		// inflated layout and registers the @OnClick handlers, and getDatas below writes to those
		// views.
		ViewUtils.inject(this);
		

		
		getDatas();
	}

	
	private void getDatas() {

		// Type 1 shows the full page; type 2 loads the same data but hides the apply button, the
		// call button and the bottom line. Any other type, including a missing extra (default 0),
		// loads nothing.
		switch (getIntent().getIntExtra("type", 0)) {
		case 1:

			comid=getIntent().getStringExtra("companyid").trim();
			
			// An empty company id after trimming skips the company request, but the job request
			// still runs.
			if (comid.length()!=0) {
				
				requestCompanyInfo(comid);
			}

			
			requestZWInfo();
			break;
		case 2:
			comid=getIntent().getStringExtra("companyid").trim();
			yingpin.setVisibility(View.GONE);
			findViewById(R.id.bottom_line).setVisibility(View.GONE);
			findViewById(R.id.zw_tel_call).setVisibility(View.GONE);
			
			if (comid.length()!=0) {
				
				requestCompanyInfo(comid);
			}

			
			requestZWInfo();
			
			break;

		default:
			break;
		}
		
		
	}


	@Override
	@OnClick({R.id.zw_back,R.id.zw_yingpin,R.id.zw_tel_call,R.id.zw_address_go})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zw_back:
			finishSelf();

			break;

		case R.id.zw_tel_call:
			tel(telstr);
			break;
		case R.id.zw_address_go:
			// map_location is set only after analyseZW has parsed a job, so tapping before that
			// does nothing.
			if (map_location!=null)
			{
				Intent in=new Intent(this,MapActivity.class);
				
				// Anything longer than five characters is treated as coordinates and sent as
				// location_id with id 0; an empty or short value falls to the address branch,
				// which sends id 1 with the city and street text instead.
				if(map_location.length()>5)//有地图坐标
				{
					in.putExtra("id", 0);
					in.putExtra("location_id", map_location);
					in.putExtra("city", city);
					in.putExtra("comname", comName.getText().toString());
					in.putExtra("zwname", zwName.getText().toString());
					in.putExtra("salary", xinzi.getText().toString());
					in.putExtra("number", renshu.getText().toString());
					startNewActivity(in);
				}
				else//无地图坐标
				{
					// The check is on the displayed company address, while the extra sent is the
					// job's workingplace, so a company address with an empty job place still opens
					// the map.
					if (!address.getText().toString().equals("")) {
						in.putExtra("id", 1);
						in.putExtra("city", city);
						in.putExtra("addressDetail", addressDetail);
						in.putExtra("comname", comName.getText().toString());
						in.putExtra("zwname", zwName.getText().toString());
						in.putExtra("salary", xinzi.getText().toString());
						in.putExtra("number", renshu.getText().toString());
						startNewActivity(in);
						
					}
					else {
						Util.showMsg(this, "地点不可达");
					}
				}
				
				
				
			}
			
			break;
		case R.id.zw_yingpin:
		    // An empty uid means no one is logged in; the dialog's callback opens LoginActivity.
		    if(config.getUid().equals(""))
			{
				DialogUtil.showDialogMessage("您还没有登录哦，快去吧~~", this, new DialogUtil.YuYueCallBack() {
					
					@Override
					public void callBack() {
						Intent in=new Intent(ZWDetail2Activity.this,LoginActivity.class);
						startNewActivity(in);						
					}
				});
			}
			else
			{
				// For a person account, applying means phoning the job's contact number; company
				// accounts are only shown a message.
				if(config.isPerson())
				{
					tel(telstr);
				}
				else {
					Util.showMsg(this, "企业不能应聘");
				}
				
			}
		
			
			
			break;


		default:
			break;
		}
		
	}
	
	

	
	/***
	 * 请求职位的信息
	 */
	private void requestZWInfo() {
		
		// Offline, the last saved response for this job id is reused; analyseZW re-reads the cache
		// itself, so s only decides whether there is anything to show.
		if (!getNetStatement()) {
			
			String s=config.getCache(getIntent().getStringExtra("id"));
			if(s.length()!=0)//如果网络异常而且缓存有数据才显示
			{
				analyseZW();
			}
			else {
				Util.showMsg(this, "请确保网络通畅");
			}
			
			
			return;
		}
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("obj", "recruit");
		params.addQueryStringParameter("opt", "get");
		
		params.addQueryStringParameter("recruitid",getIntent().getStringExtra("id"));

		
		// The progress indicator is dismissed in both callbacks, on success only after parsing.
		showProgress();
		httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissProgress();
				Util.showMsg(ZWDetail2Activity.this, "网络异常，请保持网络通畅");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String content=arg0.result;
				System.out.println("====获取职位信息（职位信息详情）====" + getRequestUrl());

				// Stored before parsing because analyseZW reads from the cache, not from content;
				// a response that fails to parse is then cleared again by analyseZW.
				config.setCache(content, getIntent().getStringExtra("id"));
				analyseZW();
				
				disMissProgress();
			}
			
			
			
		});
		
		
		
	}
	
	/**
	 * Parses the cached job record for the intent's "id". An empty cache leaves the views
	 * untouched; an unreadable one is dropped and a message shows.
	 */
	private void analyseZW() {
		String s=config.getCache(getIntent().getStringExtra("id"));
		if(s.length()!=0)
		{
			try {
				JSONObject obj=new JSONObject(s);
				// Each optional field follows the same rule: blank after trimming hides its whole
				// row, otherwise the untrimmed value is shown.
				if (obj.getString("jobnaturename").trim().length()==0) {
					
					findViewById(R.id.zw_layout_xingzhi).setVisibility(View.GONE);
				}
				else {
					xingzhi.setText(obj.getString("jobnaturename"));

				}
				if (obj.getString("posttypename").trim().length()==0) {
					
					findViewById(R.id.zw_layout_leibie).setVisibility(View.GONE);
				}
				else {
					leibie.setText(obj.getString("posttypename"));

				}
				if (obj.getString("educationname").trim().length()==0) {
					
					findViewById(R.id.zw_layout_xueli).setVisibility(View.GONE);
				}
				else {
					xueli.setText(obj.getString("educationname"));

				}
				if (obj.getString("experiencename").trim().length()==0) {
					
					findViewById(R.id.zw_layout_jingyan).setVisibility(View.GONE);
				}
				else {
					jingyan.setText(obj.getString("experiencename"));

				}
				
				
				
				// Trimmed so a missing area or missing place leaves no stray space.
				workplace.setText((obj.getString("workareaname")+" "+obj.getString("workingplace")).trim());
				if (obj.getString("recruitnum").trim().length()==0) {
					

					findViewById(R.id.zw_layout_renshu).setVisibility(View.GONE);
				}
				else {
					// The count gets a unit suffix, so "5" is shown as "5人".
					renshu.setText(obj.getString("recruitnum")+"人");

				}
				if (obj.getString("salaryname").trim().length()==0) {
					
					findViewById(R.id.zw_layout_xinzi).setVisibility(View.GONE);
				}
				else {
					xinzi.setText(obj.getString("salaryname"));

				}
				
				if (obj.getString("welfare").trim().length()==0) {
					

					findViewById(R.id.zw_layout_fuli).setVisibility(View.GONE);
				}
				else {
					fuli.setText(Util.getWarefareById(config, obj.getString("welfare")));

				}
				
				
				
				// The full number is kept in telstr for dialing, while the label shows the form
				// returned by Util.telCover.
				telstr = obj.getString("mobile");
				tel.setText(Util.telCover(telstr));
				linkman.setText(obj.getString("linkman"));
				
				zwName.setText(obj.getString("postname"));
				
				
					miaoshu.setText(obj.getString("postdesc"));

			
				addressDetail=obj.getString("workingplace");
				city=obj.getString("workareaname");
				
				// Trimmed because the map button's length check uses it to choose between
				// coordinates and address.
				map_location=obj.getString("location").trim();
				// The image loads only when a picture path exists, appended to
				// MinGongConfig.IMGURL_HEAD; otherwise the ImageView keeps its layout content.
				if (obj.getString("pic").length()>0) {
					ImageUtil.getInstance().loadImage(MinGongConfig.IMGURL_HEAD+obj.getString("pic"), img);
					
				}

				
			} catch (JSONException e) {
				e.printStackTrace();
				// getString throws for any missing key, so fields parsed before the failing key
				// stay on screen while later ones keep their layout defaults.
				config.setCache("", getIntent().getStringExtra("id"));
				Util.showMsg(ZWDetail2Activity.this, Util.NET_FAILMSG);
			}
		}
		
	}
	
	
	
	
	/***
	 * 请求公司的信息
	 */
	private void requestCompanyInfo(String id) {
		
		// Unlike the job request, company details have no cached fallback, so offline the company
		// fields stay empty.
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
			return;
		}
		
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("obj", "enpr");
		params.addQueryStringParameter("opt", "get");
		
		params.addQueryStringParameter("enprid",id);

		
		showProgress();
		httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed company request only hides the progress, with no message.
				disMissProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String content=arg0.result;
				System.out.println("====获取公司信息====" + getRequestUrl());
				System.out.println(content);
				
				try {
					JSONObject obj=new JSONObject(content);
					comName.setText(obj.getString("enprname"));
					hangye.setText(obj.getString("industryname"));
					xingzhi_com.setText(obj.getString("enprtypename"));
					guimo.setText(obj.getString("enprscalename"));
					// Falls back to the city name when the company has no street address.
					if (obj.getString("address").length()==0) {
						address.setText(obj.getString("cityname"));
					}
					else {
						address.setText(obj.getString("address"));
					}
					
					
					
					// A blank introduction hides layout4; otherwise the text is rendered as HTML.
					if (obj.getString("introduction").trim().length()==0) {
						layout4.setVisibility(View.GONE);
					}
					else {
						jianjie.setText(Html.fromHtml(obj.getString("introduction")));
						
					
					}

					
					
				} catch (JSONException e) {
					// A parse error leaves the remaining company fields unset, and the progress is
					// still dismissed below.
					e.printStackTrace();
				}

				
				disMissProgress();
			}
			
			
			
		});
		
		
		
	}
	
	
	/***
	 * 投递简历
	 */
	private void quizhi(String yixiangid) {
		
		// Submits this job (intent "id") with the chosen intention id as jobhunter, marked as
		// coming from a personal source.
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
			return;
		}
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("obj", "recresume");
		params.addQueryStringParameter("opt", "reg");
		
		params.addQueryStringParameter("infosource","personal");
		params.addQueryStringParameter("post",getIntent().getStringExtra("id"));
		params.addQueryStringParameter("jobhunter", yixiangid);
		
		showProgress();
		httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String content=arg0.result;
				System.out.println("====投递简历======" + content);

				System.out.println("====投递简历====" + getRequestUrl());
				
				try {
					JSONObject obj=new JSONObject(content);
					String code=obj.getString("result");
					String msg=obj.getString("msg");
					
					// Only result "00001" is treated as success, which also hides the apply
					// button; every other code shows the server's msg.
					if (code.equals("00001")) {
						Util.showMsg(ZWDetail2Activity.this, "\t\t操作成功\t\t");
						yingpin.setVisibility(View.GONE);
					}
					else if (code.equals("30010")||code.equals("20060")) {
						Util.showMsg(ZWDetail2Activity.this, msg);
					}
					else {
						Util.showMsg(ZWDetail2Activity.this, ""+msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				
				disMissProgress();
			}
			
			
			
		});
		
		
		
	}
	
	/**
	 * Fetches the logged-in member's job intentions and, when there are any, shows them in a
	 * dialog so one can be submitted through quizhi.
	 */
	private void commit_yixianglist() {
		
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
			return;
		}
		
		// The salary table must be built before the request because each returned salary id is
		// resolved against it during parsing.
		datas_xinzi=new ArrayList<SecondBean>();
		Util.analyseXinzi(config, datas_xinzi,new ArrayList<String>());
		
		
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("obj", "member");
		params.addQueryStringParameter("opt", "job_inte");
		
		params.addQueryStringParameter("memberid", config.getUid());

		
		showProgress();
		httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String content=arg0.result;
				System.out.println("=====求职意向列表======" + content);
				try {
					JSONArray arr=new JSONArray(content);
					
					// The list is rebuilt on each response, and each field is read with getString,
					// so one malformed entry aborts the whole list.
					datas=new ArrayList<YiXiangBean>();
					for(int i=0;i<arr.length();i++)
					{
						YiXiangBean bean=new YiXiangBean();
						JSONObject obj=arr.getJSONObject(i);
						bean.id=obj.getString("id");
						bean.gongzhong=obj.getString("worktypename");
						bean.gongzhongid=obj.getString("worktype");
						bean.pay=Util.getNameFromDatas(datas_xinzi,obj.getString("salary"));
						bean.payid=obj.getString("salary");
						bean.zhiweiid=obj.getString("expectpost");
						bean.zhiwei=obj.getString("expectpostname");
						bean.workstatusid=obj.getString("workstatus");
						bean.workstatus=obj.getString("workstatusname");
						
						
						datas.add(bean);
					}
					
					// With no intentions there is nothing to submit, so the dialog offers to open
					// YiXiang2Activity to add one.
					if(datas.size()==0)
					{
						DialogUtil.showDialogMessage("您还没有发布求职意向哦，赶快去添加吧", ZWDetail2Activity.this, new DialogUtil.YuYueCallBack() {														
							@Override
							public void callBack() {
								Intent in=new Intent(ZWDetail2Activity.this, YiXiang2Activity.class);
								startNewActivity(in);							
							}
						});
						
					}
					else
					{
						view=getLayoutInflater().inflate(R.layout.layout_popwindow2, null);
						
						((TextView)view.findViewById(R.id.title)).setText("请选择相应的求职意向");
						
						// The content view is set after show because an AlertDialog installs its
						// own layout when first shown, which would replace a view set earlier.
						pop=new AlertDialog.Builder(ZWDetail2Activity.this).create();
						pop.show();
						pop.setContentView(view);
						
						ListView pop_listview=(ListView) view.findViewById(R.id.pop2_list1);
						pop.setContentView(view);
						
						YiXiangForZwAdapter pop_adapter=new YiXiangForZwAdapter(datas, getApplicationContext());
						pop_listview.setAdapter(pop_adapter);
						
						pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
								// position is final so the confirmation callback can use it;
								// confirming submits that intention and closes the list dialog.
								DialogUtil.showDialogMessage("\t\t\t\t是否确认？\t\t\t\t", ZWDetail2Activity.this, new DialogUtil.YuYueCallBack() {
									@Override
									public void callBack() {
										quizhi(datas.get(position).id);
										pop.dismiss();										
									}
								});
								
								
								
							}
						});
						
						
					}
					
					
					
					
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
				disMissProgress();
			}
			
			
			
		});
		
		
		
        
		
		
		
	}

	

	

	
	
}
