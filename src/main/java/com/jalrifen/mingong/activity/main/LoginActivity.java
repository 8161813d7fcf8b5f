/*
 * Signs a user in: the form values are checked, posted to the shared server URL, and the reply is
 * unpacked into the shared config store that other screens read, such as the uid the home screen
 * tests before opening job pages. Clicks reach onClick, which calls check and then commit_login.
 * On an account reply, commit_login's callback stores the account and the person or company data,
 * then closes the screen. A receiver registered in onCreate and removed in onDestroy closes this
 * screen when registration broadcasts success.
 */
package com.jalrifen.mingong.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
import com.jalrifen.mingong.activity.register.RegisterActivity;
import com.jalrifen.mingong.bean.AnimCommon;
import com.jalrifen.mingong.util.CallBack;
import com.jalrifen.mingong.util.DialogUtil;
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivityb implements View.OnClickListener {

	@ViewInject(R.id.login_name)
	private EditText name;
	@ViewInject(R.id.login_password)
	private EditText pwd;

	/**
	 * Only the registration-success action closes the screen, so a finished registration does not
	 * leave the user back at the login form.
	 */
	private BroadcastReceiver registSuccessReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MinGongConfig.REGISTSUCCESS))
				finish();
		}
	};
	/**
	 * Trimmed inputs are saved by check so that commit_login and its asynchronous callback use
	 * exactly the values that passed validation.
	 */
	private String namestr = "";
	private String pwdstr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newlogin);
		// Injection must follow setContentView so the annotated fields and click bindings find
		// their views; initDatas reads the name field and needs it bound.
		ViewUtils.inject(this);

		initDatas();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MinGongConfig.REGISTSUCCESS);
		registerReceiver(registSuccessReceiver, filter);
		findViewById(R.id.login_bottom).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(registSuccessReceiver);

	}

	private void initDatas() {

		// Only the account name is pre-filled, never the password; check turns remember on for
		// every form it sends.
		if (config.getremember())
			name.setText(config.getUsername());
	}

	@Override
	@OnClick({ R.id.login_commit, R.id.login_back, R.id.login_regist,
			R.id.login_forget })
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.login_back:
			finishSelf();
			break;
		case R.id.login_forget:
			DialogUtil.showDialogTel(this, "00000000000");
			break;
		case R.id.login_commit:
			check();
			break;
		case R.id.login_regist:
			// An empty area string means the basic lookup lists have not been stored yet, so they
			// are fetched first and registration opens in the callback; otherwise registration
			// opens at once.
			if (config.getArea().equals("")) {
				Util.requestBasicDatas(this, new CallBack() {

					@Override
					public void callback() {
						Intent it = new Intent(LoginActivity.this,
								RegisterActivity.class);

						AnimCommon.set(R.anim.slide_in_right,
								R.anim.slide_out_left);
						startNewActivity(it);
					}
				});
			} else {
				Intent it = new Intent(this, RegisterActivity.class);

				AnimCommon.set(R.anim.slide_in_right, R.anim.slide_out_left);
				startNewActivity(it);
			}

			break;

		default:
			break;

		}
	}

	/**
	 * Empty after trimming counts as missing, so input of only spaces is refused; the first empty
	 * field gets focus and nothing is sent.
	 */
	private void check() {
		namestr = name.getText().toString().trim();
		pwdstr = pwd.getText().toString().trim();
		if (namestr.equals("")) {
			Util.showMsg(this, "请输入登录帐户");
			name.requestFocus();
		} else if (pwdstr.equals("")) {
			Util.showMsg(this, "请输入登录密码");
			pwd.requestFocus();
		} else {
			config.setRemember(true);
			commit_login();
		}
	}

	private void commit_login() {
		// Without a connection only a message is shown, and the username is not stored.
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
		} else {
			// The name is stored before the reply arrives, so even a failed login leaves it for
			// initDatas to pre-fill next time.
			config.setUsername(namestr);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "account");
			params.addQueryStringParameter("opt", "login");
			params.addQueryStringParameter("account", namestr + "");
			// The account goes in the query string, while the password goes in the POST body.
			params.addBodyParameter("password", pwdstr + "");
			showProgress();
			httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							disMissProgress();
							Util.showMsg(LoginActivity.this, Util.NET_FAILMSG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String content = arg0.result;
							System.out.println("=========登录==" + content);
							try {
								JSONObject obj = new JSONObject(content);

								// A reply with "result" carries a code: 10004 (unknown account)
								// and 10005 (wrong password) show a message and focus the related
								// field, and any other code shows nothing. A reply with no
								// "result" but with "account" is handled as a success.
								if (obj.has("result")) {
									String code = obj.getString("result");
									if (!code.equals("1")) {
										if (code.equals("10004")) {
											Util.showMsg(LoginActivity.this,
													"\t\t登录帐户不存在\t\t");
											name.requestFocus();
										} else if (code.equals("10005")) {
											Util.showMsg(LoginActivity.this,
													"\t\t登录密码错误\t\t");
											pwd.requestFocus();
										}
									}
								} else if (obj.has("account")) {
									// An empty "pic" stores an empty image URL rather than the
									// bare head prefix.
									if (obj.getJSONObject("account")
											.getString("pic").length() > 0)
										config.setImgUrl(MinGongConfig.IMGURL_HEAD
												+ obj.getJSONObject("account")
														.getString("pic"));
									else
										config.setImgUrl("");
									config.setAccount(obj
											.getJSONObject("account")
											.getString("id"));

									if (obj.has("userinfo")) {
										JSONObject userinfo = obj
												.getJSONObject("userinfo");
										// "birth" marks a personal user. A usertypename containing
										// 全职 sets ling false and one containing 零工 sets it true;
										// any other value leaves the earlier flag unchanged.
										if (userinfo.has("birth")) {
											config.setPersonal(true);
											if (userinfo.getString("usertypename")
													.contains("全职"))
												config.setLing(false);
											else if (userinfo.getString(
													"usertypename").contains(
													"零工"))
												config.setLing(true);

											config.setuserinfo(obj
													.getString("userinfo"));
											config.setUid(userinfo
													.getString("id"));
											config.setId(userinfo
													.getString("userno"));
											// Nine values are joined with commas in a fixed order:
											// name, sex, registered location, current place,
											// mobile, id card, evaluation, pic, age. Code that
											// reads this string depends on that order.
											config
													.setPersonalInfo((userinfo
															.getString("name")
															+ ","
															+ userinfo
																	.getString("sexname")
															+ ","
															+ userinfo
																	.getString("reglocationname")
															+ ","
															+ userinfo
																	.getString("currentplacename")
															+ ","
															+ userinfo
																	.getString("mobile")
															+ ","
															+ userinfo
																	.getString("idcard")
															+ ","
															+ userinfo
																	.getString("evaluation")
															+ ","
															+ userinfo
																	.getString("pic")
															+ ","
															+ userinfo
																	.getString("age")));
										}
									}
									// Checked after userinfo, so a reply that has both, with
									// "enprno" set, ends as a company login. Personal becomes
									// false and uid, id and userinfo are overwritten. For a
									// company the uid holds enprno and the id holds "id", whereas
									// a person stores "id" as uid and userno as id.
									if (obj.has("enprinfo")) {
										JSONObject enpr = obj
												.getJSONObject("enprinfo");
										if (enpr.has("enprno")) {
											config.setPersonal(false);
											config.setuserinfo(obj
													.getString("enprinfo"));
											config.setUid(enpr
													.getString("enprno"));
											config.setId(enpr.getString("id"));
											config.setCompanyName(enpr
													.getString("enprname"));
										}
									}
									// The screen closes only on an account reply; an error-code
									// reply keeps it open for another try.
									finishSelf();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								// Values stored before the unreadable part stay, but the emptied
								// ids leave no one logged in, as a logout does.
								config.setId("");
								config.setUid("");
								Util.showMsg(LoginActivity.this, Util.NET_FAILMSG);
							}
							// Reached after the try and the catch alike, so every successful HTTP
							// reply, even an unparsable one, clears the progress dialog.
							disMissProgress();
						}

					});
		}
	}

}
