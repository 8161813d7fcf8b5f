/*
 * Read-only view of the logged-in member's profile, fetched from the server each time the view is
 * built. requestPersonalInfo posts a member get request using the uid from the activity's config.
 * On a reply it stores each value in the public string fields, writes a comma-joined copy to the
 * config, and then iniMsg shows the texts and loads the avatar. The edit button switches the
 * hosting PersonalInfoActivity to page 1.
 */
package com.jalrifen.mingong.fragment.member.personal;

import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.PersonalInfoActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页面
 * 
 */
public class PersonalInfo1Fragmnet extends BaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.pr3_img)
	ImageView img;
	@ViewInject(R.id.pr3_name)
	TextView name;
	@ViewInject(R.id.pr3_sex)
	TextView sex;
	@ViewInject(R.id.pr3_huji)
	TextView huji;
	@ViewInject(R.id.pr3_xianju)
	TextView xianju;
	@ViewInject(R.id.pr3_tel)
	TextView tel;
	@ViewInject(R.id.pr3_carcode)
	TextView carcode;
	@ViewInject(R.id.pr3_ziping)
	TextView ziping;

	/**
	 * Hosting activity, cast in onCreate. It supplies the config, HTTP client, progress dialog and
	 * page switching.
	 */
	PersonalInfoActivity ac;
	public String uploadImgName = "";

	/**
	 * Filled from the server reply. The ...id fields keep the codes, and the ...Str/str fields
	 * keep the display names that iniMsg shows.
	 */
	public String realnameStr = "";
	public String sexid = "";
	public String sexStr = "";
	public String hujiid = "";
	public String hujistr;
	public String juzhuid = "";
	public String juzhuStr;
	public String telstr = "";
	public String codestr = "";
	public String zipingStr;

	/**
	 * Avatar path that is appended to MinGongConfig.IMGURL_HEAD. It stays null until a reply sets
	 * it, and iniMsg is only called after that.
	 */
	public String imgurl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (PersonalInfoActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pregist3, null);
		ViewUtils.inject(this, v);
		// The layout's commit button is hidden, so this page only displays data and all editing
		// goes through pr3_edit.
		v.findViewById(R.id.pr3_commit).setVisibility(View.GONE);
		requestPersonalInfo();
		return v;
	}

	@OnClick(R.id.pr3_edit)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pr3_edit:
			ac.setPage(1);
			break;

		default:
			break;
		}
	}

	private void iniMsg() {
		name.setText(realnameStr);
		sex.setText(sexStr);
		huji.setText(hujistr);
		xianju.setText(juzhuStr);
		tel.setText(telstr);
		carcode.setText(codestr);
		ziping.setText(zipingStr);
		// The avatar URL is IMGURL_HEAD plus the pic value. A failed load falls back to pic_man,
		// and a loaded bitmap is shown with rounded corners.
		ImageUtil.getInstance().loadImage(
				MinGongConfig.IMGURL_HEAD + imgurl, img,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						img.setImageResource(R.drawable.pic_man);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						img.setImageBitmap(Util.getRoundedCornerBitmap(loadedImage));
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public void requestPersonalInfo() {
		// No request is sent and the fields keep their previous values when the activity reports
		// no network.
		if (!ac.getNetStatement()) {
			Util.showMsg(ac, "请确保网络通畅");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "member");
			params.addQueryStringParameter("opt", "get");
			params.addQueryStringParameter("memberid", ac.config.getUid());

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
							System.out
									.println("====获取会员用户信息（个人用户和零工用户）===="
											+ getRequestUrl());
							System.out.println("=====用户信息========" + content);
							try {
								// Dismissed before parsing, so the dialog closes even when the
								// JSON is malformed and the catch shows the failure message.
								ac.disMissProgress();
								JSONObject obj = new JSONObject(content);
								// getString throws if a key is absent. Every key is read once
								// before any field is assigned, so a reply that lacks one leaves
								// the fields, the cache and the view as they were.
								for (String key : new String[] { "name", "sex", "sexname", "reglocation", "reglocationname",
										"currentplace", "currentplacename", "mobile", "idcard", "evaluation", "pic", "age" }) {
									obj.getString(key);
								}
								realnameStr = obj.getString("name");
								sexid = obj.getString("sex");
								sexStr = obj.getString("sexname");
								hujiid = obj.getString("reglocation");
								hujistr = obj.getString("reglocationname");
								juzhuid = obj.getString("currentplace");
								juzhuStr = obj.getString("currentplacename");
								telstr = obj.getString("mobile");
								codestr = obj.getString("idcard");
								zipingStr = obj.getString("evaluation");
								imgurl = obj.getString("pic");
								// The cached values are in this order: name, sex name,
								// registered-place name, current-place name, mobile, id card,
								// evaluation, pic and age. The id codes are not cached, and age is
								// cached but never shown on this page.
								ac.config.setPersonalInfo(realnameStr + ","
										+ sexStr + "," + hujistr + ","
										+ juzhuStr + "," + telstr + ","
										+ codestr + "," + zipingStr + ","
										+ imgurl + "," +obj.getString("age"));
								iniMsg();
							} catch (JSONException e) {
								e.printStackTrace();
								Util.showMsg(ac, Util.NET_FAILMSG);
							}
						}
					});
		}
	}
}
