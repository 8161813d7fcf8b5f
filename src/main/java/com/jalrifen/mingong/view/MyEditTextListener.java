/*
 * Updates a strength label from a password field. After every edit, the label's text becomes what
 * Util.checkPassword returns for the whole current text.
 */
package com.jalrifen.mingong.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jalrifen.mingong.util.Util;

/**
 * 密码输入框的监听：每次改动后把密码强度（弱/中/强/非常好）写到标签里。
 * 调用方以标签文字含“弱”判断弱密码。
 */
public class MyEditTextListener implements TextWatcher {

	private TextView label;

	public MyEditTextListener(TextView label) {
		this.label = label;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Also runs after deletions, so the label always matches the current text.
		label.setText(Util.checkPassword(s.toString()));
	}
}
