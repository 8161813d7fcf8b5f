/*
 * Loads the current member's job-intention records from the server, lists them, and deletes single
 * records after the user confirms. The host activity supplies the config, the HTTP client, the
 * network check and the progress indicator that every request here uses. onCreateView injects the
 * views, builds the salary options and then calls update, which rebuilds datas and a new adapter
 * from a JSON array. delete works by position on that same datas list, so update must have
 * succeeded first. A network-fault panel with a retry button calls update again.
 */
package com.jalrifen.mingong.fragment.member.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.YiXiang2Activity;
import com.jalrifen.mingong.adapter.member.YiXiangAdapter;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.bean.YiXiangBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YiXiang1Fragmnet extends BaseFragment {

	View v;
	YiXiangAdapter adapter;
	@ViewInject(R.id.jineng1_list)
	ListView list;
	/**
	 * Set in onCreate by casting the host activity, so this fragment only works inside
	 * YiXiang2Activity; any other host throws ClassCastException.
	 */
	YiXiang2Activity ac;
	@ViewInject(R.id.nodatemsg)
	TextView nodatemsg;
	/**
	 * Null until the first update succeeds, and replaced on each success; the adapter holds this
	 * same list, so removals here show up after notifyDataSetChanged.
	 */
	List<YiXiangBean> datas;
	/**
	 * Salary options built from the config; each record's salary id is turned into a display name
	 * by looking it up here.
	 */
	List<SecondBean> datas_xinzi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac=(YiXiang2Activity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 v=inflater.inflate(R.layout.fragment_jineng1, null);
		 ViewUtils.inject(this, v);
		 // Must run before update, because the response handler reads datas_xinzi to fill each
		 // bean's pay field.
		 initXinZi();
		 update();
		 return v;
	}
	/**
	 * Fills datas_xinzi from the config; the list of strings passed in is thrown away after the
	 * call.
	 */
	private void initXinZi() {
		datas_xinzi=new ArrayList<SecondBean>();
		Util.analyseXinzi(ac.config, datas_xinzi,new ArrayList<String>());
	}
	public void update() {
		ac.showProgress();
		// When there is no network, showNetFault hides the progress indicator and shows the retry
		// panel, so no request is sent.
		if(!ac.getNetStatement()){
			showNetFault();
		}else{
			hindNetFault();
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("obj", "member");
			params.addQueryStringParameter("opt", "job_inte");
			params.addQueryStringParameter("memberid", ac.config.getUid());
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					ac.disMissProgress();
					showNetFault();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String content=responseInfo.result;
					System.out.println("====="+"求职意向列表"+"======"+content);
					try {
						// The reply must be a JSON array; if any object lacks a key, getString
						// throws and the adapter is not replaced, but the progress indicator is
						// still dismissed.
						JSONArray arr=new JSONArray(content);
						datas=new ArrayList<YiXiangBean>();
						for (int i=0;i<arr.length();i++){
							YiXiangBean bean=new YiXiangBean();
							JSONObject obj=arr.getJSONObject(i);
							bean.id=obj.getString("id");
							bean.gongzhong=obj.getString("worktypename");
							bean.gongzhongid=obj.getString("worktype");
							bean.hangye=obj.getString("exptvocatname");
							bean.hangyeid=obj.getString("exptvocat");
							bean.pay=Util.getNameFromDatas(datas_xinzi,obj.getString("salary"));
							bean.payid=obj.getString("salary");
							bean.zhiweiid=obj.getString("expectpost");
							bean.zhiwei=obj.getString("expectpostname");
							bean.workstatusid=obj.getString("workstatus");
							bean.workstatus=obj.getString("workstatusname");
							bean.xingzhi=obj.getString("worknaturename");
							bean.xingzhiid=obj.getString("worknature");
							bean.city=obj.getString("workcityname");
							bean.cityid=obj.getString("workcity");
							datas.add(bean);
						}
						adapter=new YiXiangAdapter(datas, ac,ac.getApplicationContext());
						list.setAdapter(adapter);
						// An empty list shows a prompt whose callback clears the activity's bean
						// and moves it to page 1, and the empty-data message is shown as well.
						if(datas.size()==0){
							DialogUtil.showDialogMessage("\t请尽快完善求职信息\t", ac, new DialogUtil.YuYueCallBack() {
								@Override
								public void callBack() {
									ac.bean=null;
									ac.setPage(1);
								}
							});
							nodatemsg.setVisibility(View.VISIBLE);
						}else{
							nodatemsg.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ac.disMissProgress();
				}
			});
		}
	}
	public void showDeleteDialog(final int i) {
		DialogUtil.showDialogMessage(	"\t\t\t是否删除本条记录？\t\t\t", ac, new DialogUtil.YuYueCallBack() {
			@Override
			public void callBack() {
				delete(i);
			}
		});
	}
	/**
	 * Precondition: i is a valid index into datas as last loaded, as passed from showDeleteDialog.
	 */
	public void delete(final int i) {
		if(!ac.getNetStatement()){
			Util.showMsg(ac, "请确保网络通畅");
		}else{
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("obj", "jobinte");
			params.addQueryStringParameter("opt", "del");
			params.addQueryStringParameter("jobintsid", datas.get(i).id);
			ac.showProgress();
			ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					ac.disMissProgress();
					Util.showMsg(ac, Util.NET_FAILMSG);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String content=responseInfo.result;
					System.out.println("====="+"技能删除"+"====="+content);
					System.out.println("===="+"技能删除"+"===="+getRequestUrl());
					try {
						JSONObject obj=new JSONObject(content);
						String code=obj.getString("result");
						// Only result "00001" removes the row locally; any other code shows the
						// same failure message and leaves the list unchanged.
						if(code.equals("00001")){
							// Removing by position assumes datas has not been rebuilt by another
							// update while this request was pending.
							datas.remove(i);
							adapter.notifyDataSetChanged();
							if(datas.size()==0){
								nodatemsg.setVisibility(View.VISIBLE);
							}else{
								nodatemsg.setVisibility(View.GONE);
							}
						}else if(code.equals("20031")){
							Util.showMsg(ac, "\t\t删除失败\t\t");
						}else{
							Util.showMsg(ac, "\t\t删除失败\t\t");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ac.disMissProgress();
				}
			});
		}
	}
	
	protected void hindNetFault() {
		v.findViewById(R.id.nndataslinear).setVisibility(View.GONE);
	}
	
	protected void showNetFault() {
		ac.disMissProgress();
		v.findViewById(R.id.nndataslinear).setVisibility(View.VISIBLE);
		// A new listener replaces the old one each time the panel is shown, so one tap runs update
		// only once.
		v.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				update();
			}
		});
	}
	
}
