/*
 * Loads the current enterprise's job postings from the server into a list, and lets the user
 * delete one after confirming. update() checks the host activity's network flag and posts an
 * obj=enpr/opt=recruits query with the enterprise id from ac.config. It parses the returned JSON
 * array into ZWBean objects held in datas and binds them through ZWCompanyAdapter. delete(i)
 * removes the server record by its id and then removes the same index from datas, so datas must
 * still match the rows on screen. A retry panel is shown when a load cannot reach the server and
 * hidden again before each request.
 */
package com.jalrifen.mingong.fragment.zwedit;

import android.content.Intent;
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
import com.jalrifen.mingong.activity.ZhaoGRActivity;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.adapter.member.ZWCompanyAdapter;
import com.jalrifen.mingong.bean.ZWBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位编辑页面listfragment
 */
public class ZWEdit1Fragmnet extends BaseFragment 
{
	/**
	 * Visible only when the loaded list is empty; each load and each delete set it again.
	 */
	@ViewInject(R.id.jineng1_list) ListView list;
	@ViewInject(R.id.nodatemsg) TextView nodatemsg;
	ZWCompanyAdapter adapter;
	/**
	 * Built anew on each successful load and null until the first response is parsed; delete
	 * indexes into it with the caller's position.
	 */
	List<ZWBean> datas;
	/**
	 * The root view is kept so the retry panel can be found later from callbacks.
	 */
	View v;
	ZWEditActivity ac;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The cast requires the fragment to sit in ZWEditActivity; every request, dialog and
		// progress call below goes through this reference.
		ac=(ZWEditActivity)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		v=inflater.inflate(R.layout.fragment_jineng1, null);
		ViewUtils.inject(this,v);
		// Loading starts only after injection, so the list and label exist when the callback fills
		// them.
		update();
		return v;
	}
	public void update()
	{
		// Progress is shown before the network check; showNetFault dismisses it, so the early
		// return does not leave it showing.
		ac.showProgress();
		if(!ac.getNetStatement())
		{
			showNetFault();
			return;
		}
		hindNetFault();
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("obj", "enpr");
		params.addQueryStringParameter("opt", "recruits");
		params.addQueryStringParameter("enprid",ac.config.getId());
		ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,new RequestCallBack<String>() 
		{

			@Override
			public void onFailure(HttpException arg0, String arg1) 
			{
				ac.disMissProgress();
				showNetFault();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) 
			{
				String content=arg0.result;
				System.out.println(getRequestUrl()+"=====职位列表======"+content);
				try
				{
					JSONArray arr=new JSONArray(content);
					// A fresh list replaces the old one, so a retry never appends rows to an
					// earlier result.
					datas=new ArrayList<ZWBean>();
					for(int i=0;i<arr.length();i++)
					{
						JSONObject obj=arr.getJSONObject(i);
						ZWBean bean=new ZWBean();
						bean.id=obj.getString("id");
						bean.zhiweiname=obj.getString("postname");
						
						bean.leibieid=obj.getString("posttype");
						bean.leibie=obj.getString("posttypename");
						
						bean.xinziid=obj.getString("salary");
						bean.xinzi=obj.getString("salaryname");
						
						bean.xueliid=obj.getString("education");
						bean.xueli=obj.getString("educationname");
						bean.renshu=obj.getString("recruitnum");
						
						// Keeps only the text before the first space, e.g. "a b" becomes "a", so a
						// date followed by a time keeps just the date.
						bean.starttime=obj.getString("releasedate").split(" ")[0];
						bean.endtime=obj.getString("enddate").split(" ")[0];
						
						bean.shiid=obj.getString("workarea");
						bean.shi=obj.getString("workareaname");
						bean.address=obj.getString("workingplace");
						// Coordinates are parsed only when both strings are non-empty; otherwise
						// lat and lon keep the values ZWBean starts with.
						if(obj.getString("lat").length()>0&&obj.getString("lng").length()>0)
						{
							bean.lat=Double.parseDouble(obj.getString("lat"));
							bean.lon=Double.parseDouble(obj.getString("lng"));
							
						}
						bean.miaoshu=obj.getString("postdesc");
						bean.linkman=obj.getString("linkman");
						bean.tel=obj.getString("mobile");
						bean.tel2=obj.getString("telephone");
						
						bean.xingzhi=obj.getString("jobnaturename");
						bean.xingzhiid=obj.getString("jobnature");
						
						bean.jingyan=obj.getString("experiencename");
						bean.jingyanid=obj.getString("experience");
						
						bean.fuliid=obj.getString("welfare");
						// The welfare text is looked up from the id through config rather than
						// read from the response.
						bean.fuli=Util.getWarefareById(ac.config, bean.fuliid);
						datas.add(bean);
					}
					adapter=new ZWCompanyAdapter(datas, ac, ac.getApplicationContext());
					list.setAdapter(adapter);
					// An empty result shows the no-data label and also opens a dialog whose
					// confirm action starts ZhaoGRActivity.
					if(datas.size()==0)
					{
						DialogUtil.showDialogMessage("尽快完善求职意向信息", ac, new DialogUtil.YuYueCallBack() 
						{
							
							@Override
							public void callBack() 
							{
								Intent in=new Intent(ac,ZhaoGRActivity.class);
								ac.startNewActivity(in);
								
							}
						});
						nodatemsg.setVisibility(View.VISIBLE);
					}
					else
					{
						nodatemsg.setVisibility(View.GONE);
					}
				} catch (JSONException e)
				{
					// The dismissal sits after the try, so the progress closes even when parsing
					// fails.
					e.printStackTrace();
				}
				
				ac.disMissProgress();
				
				
			}
		});
	}
	/**
	 * The server delete runs only from the dialog's confirm callback.
	 */
	public void showDeleteDialog(final int i)
	{
		DialogUtil.showDialogMessage("\t\t\t是否删除本条记录？\t\t\t", ac, new DialogUtil.YuYueCallBack() 
		{
			
			@Override
			public void callBack() 
			{
				delete(i);
				
				
			}
		});
		
	}
	/**
	 * i must be a valid index into datas, which must already be loaded; without network only a
	 * message is shown.
	 */
	public void delete(final int i)
	{
		if(!ac.getNetStatement())
		{
			Util.showMsg(ac, "请确保网络通畅");
			return;
		}
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("obj", "recruit");
		params.addQueryStringParameter("opt", "del");
		// The record id comes from the same index that is removed locally on success.
		params.addQueryStringParameter("recruitid",datas.get(i).id);
		ac.showProgress();
		ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				ac.disMissProgress();
				Util.showMsg(ac, Util.NET_FAILMSG);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) 
			{
				String content=arg0.result;
				System.out.println("=====技能删除====="+content);
				System.out.println("====技能删除===="+getRequestUrl());
				try {
					JSONObject obj=new JSONObject(content);
					String code=obj.getString("result");
					// "00001" is the success code, and only then is the row dropped locally and
					// the adapter refreshed; "30021" and every other code show the same failure
					// message and leave the list unchanged.
					if(code.equals("00001"))
					{
						datas.remove(i);
						adapter.notifyDataSetChanged();
						if(datas.size()==0)
						{
							nodatemsg.setVisibility(View.VISIBLE);
						}
						else
						{
							nodatemsg.setVisibility(View.GONE);
						}
					}
					else if(code.equals("30021"))
					{
						Util.showMsg(ac, "\t\t删除失败\t\t");
					}
					else
					{
						Util.showMsg(ac, "\t\t删除失败\t\t");
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				ac.disMissProgress();
				
				
			}
		});
	}
	//隐藏网络连接失败提示
	 protected void hindNetFault()
		{
			// Hides the retry panel; update() calls this before each request so an earlier failure
			// message does not stay on screen.
			v.findViewById(R.id.nndataslinear).setVisibility(View.GONE);
		}
	 //显示加载网络失败提示
		protected void showNetFault()
		{
			ac.disMissProgress();
			v.findViewById(R.id.nndataslinear).setVisibility(View.VISIBLE);
			// The retry button reruns update(), which repeats the network check and the request.
			v.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					update();
				}
			});
		}
}
