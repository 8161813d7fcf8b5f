/*
 * Runs the second registration page. It shows the phone number entered on page 1 as the user name,
 * takes a password twice and moves the activity to page 2 if the password passes the checks.
 * MyEditTextListener updates the strength label as pwd1 changes, and check() reads that label.
 */
package com.jalrifen.mingong.fragment.regist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.register.CRegisterActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.MyEditTextListener;

public class CRegist2Fragmnet extends BaseFragment implements View.OnClickListener {
	
	@ViewInject(R.id.personalregist2_name)
	TextView nametv;
	@ViewInject(R.id.pregist2_pwd1)
	EditText pwd1;
	@ViewInject(R.id.pregist2_pwd22)
	EditText pwd2;
	@ViewInject(R.id.pregist2_qiangdu)
	TextView qiangdu;
	CRegisterActivity ac;
	public String namestr,pwdStr,pwdStr2;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac=(CRegisterActivity)getActivity();
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pregist2, null);
		ViewUtils.inject(this,v);
		iniMsg();
		pwd1.addTextChangedListener(new MyEditTextListener(qiangdu));
		return v;
	}
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	public void iniMsg(){
		// Page 1's check() sets telStr before it moves to this page, so the label shows the phone
		// just verified.
		nametv.setText(ac.fragment1.telStr);
	}
	@OnClick(R.id.regist_next2)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_next2:
			check();
			break;
		}
	}
	/**对用户输入的注册信息进行检测*/
	private void check() {
		// namestr comes from the label, not from user input, so it is empty only if page 1's phone
		// was empty.
		namestr=nametv.getText().toString().trim();
		pwdStr = pwd1.getText().toString().trim();
		pwdStr2 = pwd2.getText().toString().trim();
		if (!namestr.equals("")&&!pwdStr.equals("")&&!pwdStr2.equals("")) {
			// The length is measured after trimming, with a minimum of 6.
			if (pwdStr.length()<6) {
				Util.showMsg(ac, "密码长度不小于6");
				pwd1.setText("");
				pwd2.setText("");
				pwd1.requestFocus();
			}else{
				// The strength test reads the label text that the listener wrote. A label
				// containing "弱" rejects the password even when its length is 6 or more.
				if (qiangdu.getText().toString().contains("弱")) {
					Util.showMsg(ac, "为弱密码，重新输入");
					pwd1.setText("");
					pwd2.setText("");
					pwd1.requestFocus();
				}else{
					// The passwords are compared only after the length and strength checks pass.
					// Each failure clears both fields so they are entered again together.
					if (!pwdStr.equals(pwdStr2)) {
						Util.showMsg(ac, "两次输入密码不相同");
						pwd1.setText("");
						pwd2.setText("");
						pwd1.requestFocus();
					}else{
						ac.setPage(2);
					}
				}
			}
		}else{
			// Only the first empty field is reported.
			if (namestr.equals("")) {
				Util.showMsg(ac, "用户名不能为空");
			}else if(pwdStr.equals("")){
				Util.showMsg(ac, "密码不能为空");
			}else if (pwdStr2.equals("")) {
				Util.showMsg(ac, "确认密码不能为空");
			} 
		}
	}
}
