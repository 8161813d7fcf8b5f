/*
 * Shows a summary of the job posting held in the host activity's bean and submits it as an edit.
 * update() copies the bean's display names into text views. Each edit button switches the activity
 * to one of pages 2 through 6, and the commit button posts the bean's fields with
 * obj=recruit/opt=edit, sending id fields rather than display names for category, salary, welfare,
 * nature, education, experience and area. On the success code the activity goes to page 0.
 */
package com.jalrifen.mingong.fragment.zwedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ZWEdit2Fragmnet extends BaseFragment implements View.OnClickListener
{
	ZWEditActivity ac;
	@ViewInject(R.id.zwedit2_hangye) TextView hangye;
	@ViewInject(R.id.zwedit2_zwname) TextView zwname;
	@ViewInject(R.id.zwedit2_renshu) TextView renshu;
	@ViewInject(R.id.zwedit2_xingzhi) TextView xingzhi;
	@ViewInject(R.id.zwedit2_xueli) TextView xueli;
	@ViewInject(R.id.zwedit2_jingyan) TextView jingyan;
	@ViewInject(R.id.zwedit2_workplace) TextView workplace;
	@ViewInject(R.id.zwedit2_miaoshu) TextView miaoshu;
	
	
	@ViewInject(R.id.zwedit2_xinzi) TextView xinzi;
	@ViewInject(R.id.zwedit2_fuli) TextView fuli;
	
	@ViewInject(R.id.zwedit2_linkman) TextView linkman;
	@ViewInject(R.id.zwedit2_tel) TextView tel;
	
	@ViewInject(R.id.zwedit2_time) TextView time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// ZWEditActivity must be the host; ac.bean is the one posting that the other edit pages
		// also read and write.
		ac=(ZWEditActivity)getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v=inflater.inflate(R.layout.fragment_zwedit2, null);
		ViewUtils.inject(this,v);
		// Filled when the view is created; update() is public, so the text can be filled again
		// from the bean later.
		update();
		return v;
	}
	public void update()
	{
		hangye.setText(ac.bean.leibie);
		zwname.setText(ac.bean.zhiweiname);
		// The count gets a 人 suffix, e.g. "5" is shown as "5人".
		renshu.setText(ac.bean.renshu+"人");
		xingzhi.setText(ac.bean.xingzhi);
		xueli.setText(ac.bean.xueli);
		jingyan.setText(ac.bean.jingyan);
		workplace.setText(ac.bean.address);
		miaoshu.setText(ac.bean.miaoshu);
		
		xinzi.setText(ac.bean.xinzi);
		fuli.setText(ac.bean.fuli);
		
		linkman.setText(ac.bean.linkman);
		tel.setText(ac.bean.tel);
		
		// Start and end are joined with 至, e.g. start A and end B show as "A至B".
		time.setText(ac.bean.starttime+"至"+ac.bean.endtime);
	}
	/**
	 * Ids map to pages as follows: zwedit2_infoedit 2, zwedit2_yaoquiedit 3, zwedit2_fuliedit 4,
	 * zwedit2_linkedit 5, zwedit2_timeedit 6; zwedit2_edit submits instead of switching.
	 */
	@OnClick({R.id.zwedit2_infoedit,R.id.zwedit2_yaoquiedit
		,R.id.zwedit2_linkedit,R.id.zwedit2_timeedit,R.id.zwedit2_fuliedit
		,R.id.zwedit2_edit})
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.zwedit2_infoedit:
				ac.setPage(2);
				break;
			case R.id.zwedit2_yaoquiedit:
				ac.setPage(3);
				break;
			case R.id.zwedit2_fuliedit:
				ac.setPage(4);
				break;
			case R.id.zwedit2_linkedit:
				ac.setPage(5);
				break;
			case R.id.zwedit2_timeedit:
				ac.setPage(6);
				break;
			case R.id.zwedit2_edit:
				commit();
				break;

			default:
				break;
		}
		
	}
	private void commit()
	{
		// When the activity reports no network, nothing is sent and the user only sees a message.
		if(!ac.getNetStatement())
		{
			Util.showMsg(ac, "请确保网络通畅");
			return;
		}
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("obj", "recruit");
		params.addQueryStringParameter("opt", "edit");
		// The bean's id picks which server record is overwritten; every field below is sent
		// whether or not it was edited.
		params.addQueryStringParameter("recruitid",ac.bean.id);
		
		
		params.addQueryStringParameter("posttype", ac.bean.leibieid);
		params.addQueryStringParameter("postname",ac.bean.zhiweiname);
		
		params.addQueryStringParameter("recruitnum",ac.bean.renshu);
		params.addQueryStringParameter("linkman",ac.bean.linkman);
		
		params.addQueryStringParameter("mobile",ac.bean.tel);
		params.addQueryStringParameter("telephone", ac.bean.tel2);
		
		//薪资id
		params.addQueryStringParameter("salary", ac.bean.xinziid);
		
		//福利保障ID
		params.addQueryStringParameter("welfare", ac.bean.fuliid);
		params.addQueryStringParameter("jobnature", ac.bean.xingzhiid);
		
		params.addQueryStringParameter("education", ac.bean.xueliid);
		params.addQueryStringParameter("experience", ac.bean.jingyanid);
		
		
		params.addQueryStringParameter("workarea", ac.bean.shiid);
		params.addQueryStringParameter("workingplace", ac.bean.address);
		
		// Concatenation with "" turns each double into text, e.g. 30.5 becomes "30.5".
		params.addQueryStringParameter("lat", ac.bean.lat+"");
		params.addQueryStringParameter("lng", ac.bean.lon+"");
		
		params.addQueryStringParameter("postdesc", ac.bean.miaoshu);
		
		
		
		params.addQueryStringParameter("releasedate", ac.bean.starttime);
		params.addQueryStringParameter("enddate", ac.bean.endtime);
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
				 System.out.println("=====公司发布的职位列表======"+content);
				 System.out.println("====发布招聘信息（personid是个人招聘的参数，enprid是企业的参数，两者选一个）===="+getRequestUrl());
				 try
				 {
					 JSONObject obj=new JSONObject(content);
					 String code=obj.getString("result");
					 // Only "00001" leaves this page; "30020" shows a failure message, and any
					 // other code or a parse error just clears the progress and stays here.
					 if(code.equals("00001"))
					 {
						 ac.setPage(0);
					 }
					 else if(code.equals("30020"))
					 {
						 Util.showMsg(ac, "\t\t\t\t\t修改失败了\t\t\t\t\t");
					 }
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				ac.disMissProgress();
				
				
			}
		});
	}

}
