/*
 * Collects the current password and a new password typed twice, checks them on the device, and
 * posts them to the account service. A tap on commit runs checkChangepwd, which only calls
 * commit_changepwd once every check passes. The POST request is asynchronous and its callback
 * decides the outcome from the server's result code. On success the new password is also stored in
 * config and the screen closes.
 */
package com.jalrifen.mingong.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.jalrifen.mingong.util.MinGongConfig;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.MyEditTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivityb implements
		View.OnClickListener {
	@ViewInject(R.id.changepwd_oldpwd)
	EditText oldpwd;
	@ViewInject(R.id.changepwd_newpwd1)
	EditText newpwd1;
	@ViewInject(R.id.changepwd_newpwd2)
	EditText newpwd2;
	@ViewInject(R.id.qiangdu)
	TextView qiangdu;
	String name;
	String pwdstr, pwdstr2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		ViewUtils.inject(this);
		// The listener is given the qiangdu label, and checkChangepwd later reads that label's
		// text to reject a weak password, so the label must reflect newpwd1 before commit is
		// pressed.
		newpwd1.addTextChangedListener(new MyEditTextListener(qiangdu));
	}

	/**
	 * The xUtils annotation binds both buttons to this method; any other view id falls through to
	 * default and does nothing.
	 */
	@OnClick({ R.id.changepwd_back, R.id.changepwd_commit })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd_back:
			finishSelf();
			break;

		case R.id.changepwd_commit:
			checkChangepwd();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in a fixed order: current password non-empty, new password non-empty, length
	 * of at least 6, strength label not weak, and both new entries equal. The first failure shows
	 * its message and stops. Each failure on the new password clears both new fields and refocuses
	 * newpwd1.
	 */
	private void checkChangepwd() {

		if (!oldpwd.getText().toString().equals("")) {

			if (!newpwd1.getText().toString().equals("")) {
				// Length is measured on the untrimmed text, so "abc12" (5 characters) is rejected,
				// while "abc 12" (6 characters) passes this step.
				if (newpwd1.getText().toString().length() < 6) {
					Util.showMsg(ChangePasswordActivity.this, "密码长度不小于6");
					newpwd1.setText("");
					newpwd2.setText("");
					newpwd1.requestFocus();
				} else {
					// The test is on the label text set by the strength listener, not on the
					// password itself.
					if (qiangdu.getText().toString().contains("弱")) {
						Util.showMsg(ChangePasswordActivity.this, "新密码为弱密码，请重新输入");
						newpwd1.setText("");
						newpwd2.setText("");
						newpwd1.requestFocus();
					} else {
						if (newpwd1.getText().toString()
								.equals(newpwd2.getText().toString()))
							commit_changepwd();
						else {
							Util.showMsg(ChangePasswordActivity.this,
									"两次输入的密码不相同");
							newpwd1.setText("");
							newpwd2.setText("");
							newpwd1.requestFocus();
						}
					}
				}

			} else {
				Util.showMsg(ChangePasswordActivity.this, "\t\t请输入新密码\t\t");
				newpwd1.requestFocus();
			}

		} else {
			Util.showMsg(ChangePasswordActivity.this, "\t请输入当前密码\t");
			oldpwd.requestFocus();
		}

	}

	// ===========================================提交修改密码信息=============
	private void commit_changepwd() {
		// Without a network the request is never built and no progress indicator is shown.
		if (!getNetStatement()) {
			Util.showMsg(this, "请确保网络通畅");
		} else {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("obj", "account");
			params.addQueryStringParameter("opt", "pwdedit");
			// user_type is personal or enterprise, depending on config.isPerson().
			if (config.isPerson()) {
				params.addQueryStringParameter("user_type", "personal");
			} else {

				params.addQueryStringParameter("user_type", "enterprise");

			}

			params.addQueryStringParameter("account", config.getUsername()
					+ "");
			// The passwords go in the POST body, while obj, opt, user_type and account go in the
			// query string.
			params.addBodyParameter("oldpwd", oldpwd.getText()
					.toString() + "");
			params.addBodyParameter("newpwd", newpwd1.getText()
					.toString() + "");
			showProgress();
			httpUtils.send(HttpRequest.HttpMethod.POST, MinGongConfig.URL, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							disMissProgress();
							Util.showMsg(ChangePasswordActivity.this,
									Util.NET_FAILMSG);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String content = arg0.result;
							System.out.println("====修改密码===="
									+ this.getRequestUrl());
							JSONObject obj;
							try {
								obj = new JSONObject(content);
								// getString throws JSONException if either key is missing, so a
								// reply without result or msg ends in the catch block with no
								// message shown.
								String result = obj.getString("result");
								String msg = obj.getString("msg");

								// The result code chooses the outcome. For 00001 the server's msg
								// is shown and the screen finishes. For 10005 only the
								// current-password field is cleared. Any other code just shows
								// msg.
								if (result.equals("00001")) {
									Util.showMsg(ChangePasswordActivity.this,
											msg);
									pwdstr = newpwd1.getText().toString()
											.trim();
									// The stored value is trimmed, although the length check and
									// the value sent to the server used the untrimmed text.
									config.setPwd(pwdstr);
									finishSelf();
								} else if (result.equals("10005")) {
									Util.showMsg(ChangePasswordActivity.this,
											"原始密码不正确");
									oldpwd.setText("");
									oldpwd.requestFocus();
								} else {
									Util.showMsg(ChangePasswordActivity.this,
											msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This sits after the try/catch, so the progress indicator is
							// dismissed whether or not parsing succeeded.
							disMissProgress();

						}

					});

		}

	}

	// ===========================================提交修改密码信息=============

}
