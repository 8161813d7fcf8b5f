/*
 * Shows a web page inside the app. The title and address come from the intent extras "title" and
 * "url", and the page runs in an in-app WebView with JavaScript on. Both the on-screen back button
 * and the hardware back key step back through the page history before closing the activity.
 */
package com.jalrifen.mingong.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.baseclass.BaseActivityb;

/**
 * 网页：轮播图点击后打开，显示 extra "title"，加载 extra "url"。
 * 返回时网页能后退就后退，否则关闭。
 */
public class BrowserActivity extends BaseActivityb implements
		View.OnClickListener {

	@ViewInject(R.id.location_title)
	private TextView title;
	@ViewInject(R.id.browser_webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		ViewUtils.inject(this);

		title.setText(getIntent().getStringExtra("title"));
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面里打开，不跳到外部浏览器
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@OnClick({ R.id.browser_back, R.id.location_icon })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.browser_back:
			back();
			break;
		case R.id.location_icon:
			startIcon(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the back button and the back key so both behave the same: each press goes back one
	 * history step, and the page closes only when there is no history left.
	 */
	private void back() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finishSelf();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			// Returning true consumes the key so the activity does not also close by default.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
