/*
 * Read-only preview of the company profile shown inside CompanyInfoActivity. requestComanyInfo
 * either reuses the JSON string cached in ac.config or, when that cache is empty and the network
 * is up, POSTs an enpr/get query and caches the raw response. In both cases it then renders
 * through initMsg, which fills the views and writes the parsed coordinates back to the activity.
 * The edit button switches the host to page 1.
 */
package com.jalrifen.mingong.fragment.member.company;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.jalrifen.mingong.activity.member.CompanyInfoActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善企业资料--预览
 *
 */
public class CompanyInfo1Fragmnet extends BaseFragment implements View.OnClickListener{
	CompanyInfoActivity ac;

	@ViewInject(R.id.cr3_linkman)
	TextView linkman;
	@ViewInject(R.id.cr3_address)
	TextView address;
	@ViewInject(R.id.cr3_guimo)
	TextView guimo;
	@ViewInject(R.id.cr3_hangye)
	TextView hangye;
	@ViewInject(R.id.cr3_xingzhi)
	TextView xingzhi;
	@ViewInject(R.id.cr3_jianjie)
	TextView jianjie;
	@ViewInject(R.id.cr3_name)
	TextView name;
	@ViewInject(R.id.cr3_img)
	ImageView img;
	@ViewInject(R.id.cr3_tel)
	TextView tel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any host other than CompanyInfoActivity makes this cast throw.
		ac=(CompanyInfoActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_cregist3, null);
		ViewUtils.inject(this, v);
		// The shared layout's commit button is hidden here, so editing goes through cr3_edit
		// instead.
		v.findViewById(R.id.cr3_commit).setVisibility(View.GONE);
		// This call runs after injection because initMsg may run synchronously on a cached profile
		// and write to the injected views.
		requestComanyInfo();
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	public void initMsg(){
		try {
			// A bitmap already held by the activity takes priority over the remote image URL.
			if(ac.bitmap!=null){
				img.setImageBitmap(ac.bitmap);
			}else{
				ImageUtil.getInstance().loadImage(ac.config.getImgUrl(), img,R.drawable.pic_company);
			}
			// getString throws JSONException on any missing key, which stops filling the remaining
			// views and drops the cached info, so the next call requests it again.
			JSONObject obj=new JSONObject(ac.config.getCompanyInfo());
			
			name.setText(obj.getString("enprname"));
			hangye.setText(obj.getString("industryname"));
			xingzhi.setText(obj.getString("enprtypename"));
			guimo.setText(obj.getString("enprscalename"));
			tel.setText(obj.getString("mobile"));
			linkman.setText(obj.getString("linkman"));
			
			// Both lat and lng must be non-empty before either is parsed, so a half-filled pair
			// leaves ac.lat and ac.lon unchanged.
			if(obj.getString("lat").length()>0&&obj.getString("lng").length()>0){
				ac.lat=Double.parseDouble(obj.getString("lat"));
				ac.lon=Double.parseDouble(obj.getString("lng"));
			}
			// An empty address falls back to the city name.
			if(obj.getString("address").length()!=0){
				address.setText(obj.getString("address"));
			}else{
				address.setText(obj.getString("cityname"));
			}
			// A whitespace-only introduction counts as empty and shows the placeholder text.
			// Otherwise the untrimmed text is shown.
			if(obj.getString("introduction").trim().length()==0){
				jianjie.setText("暂无");
			}else{
				jianjie.setText(obj.getString("introduction"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ac.config.setCompanyInfo("");
			Util.showMsg(ac, Util.NET_FAILMSG);
		}
	}
	@Override
	@OnClick({R.id.cr3_edit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cr3_edit:
			ac.setPage(1);
			break;
		default:
			break;
		}
	}
	/**
	 * 请求企业信息
	 */
	public void requestComanyInfo() {

		// An empty cached string is the only trigger for a network fetch. Any non-empty cache is
		// rendered directly without contacting the server.
		if (ac.config.getCompanyInfo().length() == 0) {
			if (!ac.getNetStatement()) {
				Util.showMsg(ac, "请确保网络通畅");
			} else {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("obj", "enpr");
				params.addQueryStringParameter("opt", "get");
				params.addQueryStringParameter("enprid", ac.config.getId());
				// Both callbacks dismiss this progress indicator: onFailure dismisses it at once,
				// and onSuccess dismisses it after rendering.
				ac.showProgress();
				ac.httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception,
									String message) {
								ac.disMissProgress();
								Util.showMsg(ac, Util.NET_FAILMSG);

							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								String content = response.result;
								System.out.println("===="+"获取企业信息（企业找工人页面的企业信息）"+"===="+getRequestUrl());
								// The raw response is cached before parsing because initMsg reads
								// it back from config. If the response does not parse, initMsg
								// clears the cache again.
								ac.config.setCompanyInfo(content);
								initMsg();
								ac.disMissProgress();

							}
						});

			}
		} else {
			initMsg();
		}
	}
}
