/*
 * Second registration step. It shows the phone number from step one as the account name and
 * collects a password twice. MyEditTextListener updates the strength label on pwd1 as the user
 * types. When the checks pass it switches the activity to tab 2.
 */
package com.jalrifen.mingong.fragment.regist;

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
import com.jalrifen.mingong.activity.register.PRegisterActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.MyEditTextListener;

public class PRegist2Fragmnet extends BaseFragment implements View.OnClickListener {

	PRegisterActivity ac;

	@ViewInject(R.id.personalregist2_name)
	TextView nametv;
	@ViewInject(R.id.pregist2_pwd1)
	EditText pwd1;
	@ViewInject(R.id.pregist2_pwd22)
	EditText pwd2;
	@ViewInject(R.id.pregist2_qiangdu)
	TextView qiangdu;
	
	public String namestr;
	public String pwdStr;
	public String pwdStr2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (PRegisterActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pregist2, null);
		ViewUtils.inject(this, v);
		iniMsg();
		// The listener writes the strength text that check later inspects for the weak marker.
		pwd1.addTextChangedListener(new MyEditTextListener(qiangdu));
		return v;
	}

	public void iniMsg() {
		// Read only when the view is created.
		nametv.setText(ac.fragment1.telstr);
	}
	
	@Override
	@OnClick(R.id.regist_next2)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_next2:
			check();
			break;
		}
	}

	private void check() {
		namestr = nametv.getText().toString().trim();
		pwdStr = pwd1.getText().toString().trim();
		pwdStr2 = pwd2.getText().toString().trim();
		if (!namestr.equals("") && !pwdStr.equals("")
				&& !pwdStr2.equals("")) {
			// Checks run in order: length under 6, then a weak strength label, then a mismatch.
			// Each failure clears both fields. For example, "abc12" fails on length even when both
			// entries match.
			if(pwdStr.length()<6){
				Util.showMsg(ac, "密码长度不小于6");
				pwd1.setText("");
				pwd2.setText("");
				pwd1.requestFocus();
			}else if(qiangdu.getText().toString().contains("弱")){
				Util.showMsg(ac, "为弱密码，重新输入");
				pwd1.setText("");
				pwd2.setText("");
				pwd1.requestFocus();
			}else if(!pwdStr.equals(pwdStr2)){
				Util.showMsg(ac, "两次输入密码不相同");
				pwd1.setText("");
				pwd2.setText("");
				pwd1.requestFocus();
			}else{
				ac.setTabSelection(2);
			}
		} else {
			// At most one message is shown, for the first empty field in display order.
			if(namestr.equals("")){
				Util.showMsg(ac, "用户名不能为空");
			}else if(pwdStr.equals("")){
				Util.showMsg(ac, "密码不能为空");
			}else if(pwdStr2.equals("")){
				Util.showMsg(ac, "确认密码不能为空");
			}
		}
	}

}
