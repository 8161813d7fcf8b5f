/*
 * Builds AlertDialogs with custom layouts on an Activity. Each method creates and shows the dialog
 * first, then installs an inflated layout that fills the window. The yes and close areas are wired
 * so that they dismiss the dialog before running any callback. The confirm variants share the
 * dialog_mapnodatas layout and differ in labels, which buttons run callbacks, and whether the
 * dialog can be cancelled. Callbacks use the nested YuYueCallBack, not the separate CallBack
 * interface.
 */
package com.jalrifen.mingong.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrifen.mingong.R;

/**
 * 弹出的各种对话框
 */
public class DialogUtil {

	public static void showDialogMessage(String str, Activity act,
			YuYueCallBack callback) {
		// Defaults to a cancelable dialog, so the back key can dismiss it without running the
		// callback.
		showDialogMessage(str, act, callback, true);
	}

	public static void showMianZe(Activity ac, final YuYueCallBack callbacksure,
			final YuYueCallBack callbackcancel, boolean cancelable) {
		final AlertDialog dia = new AlertDialog.Builder(ac).create();
		// show must come before setContentView: AlertDialog installs its own content when it is
		// first shown, and that would replace a view set earlier.
		dia.show();
		dia.setCancelable(cancelable);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Inflated with a null parent, so the layout's root parameters are ignored and the
		// match-parent params passed to setContentView size it instead.
		View v = LayoutInflater.from(ac.getApplicationContext()).inflate(
				R.layout.dialog_mianze, null);

		dia.setContentView(v, params);

		// These lookups go through the dialog, which finds the views only after setContentView.
		// Both callbacks must be non-null, because each listener calls its callback without a
		// check.
		dia.findViewById(R.id.ll_yes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
						callbacksure.callBack();
					}
				});
		dia.findViewById(R.id.ll_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
						callbackcancel.callBack();
					}
				});
	}

	public static void showDialogMessage(String str, Activity act,
			final YuYueCallBack callback, boolean cancelable) {
		final AlertDialog dia = new AlertDialog.Builder(act).create();
		dia.show();
		dia.setCancelable(cancelable);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View v = LayoutInflater.from(act.getApplicationContext()).inflate(
				R.layout.dialog_mapnodatas, null);
		TextView text = (TextView) v.findViewById(R.id.text);
		text.setText(str);
		dia.setContentView(v, params);

		dia.findViewById(R.id.ll_yes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
						// Only the yes area runs a callback; close only dismisses.
						callback.callBack();
					}
				});
		dia.findViewById(R.id.ll_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
					}
				});
	}

	/**
	 * @param str
	 *            消息内容
	 * @param strcancel
	 *            取消按钮文字
	 * @param strsure
	 *            确定按钮文字
	 */
	public static void showDialogMessage(String str, String strcancel,
			String strsure, Activity act,
			final YuYueCallBack callbackSure,
			final YuYueCallBack callbackCancel, boolean cancelable) {
		final AlertDialog dia = new AlertDialog.Builder(act).create();
		dia.show();
		dia.setCancelable(cancelable);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View v = LayoutInflater.from(act.getApplicationContext()).inflate(
				R.layout.dialog_mapnodatas, null);
		TextView text = (TextView) v.findViewById(R.id.text);
		text.setText(str);
		// The button labels are set after this call, because the lookups go through the dialog.
		dia.setContentView(v, params);

		((TextView) dia.findViewById(R.id.tv_dialog_no)).setText(strcancel);
		((TextView) dia.findViewById(R.id.tv_dialog_yes)).setText(strsure);

		dia.findViewById(R.id.ll_yes).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
						// Either callback may be null in this overload; a null callback just means
						// the click only dismisses.
						if (callbackSure != null) {
							callbackSure.callBack();
						}
					}
				});
		dia.findViewById(R.id.ll_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
						if (callbackCancel != null) {
							callbackCancel.callBack();
						}
					}
				});
	}

	/**
	 * A single-button variant. The yes area is hidden and the close button is relabelled, so close
	 * or back are the ways to dismiss it. setCancelable is not called, so the dialog's default
	 * applies.
	 */
	public static void showDialogMessage(String str, Activity act) {
		final AlertDialog dia = new AlertDialog.Builder(act).create();
		dia.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View v = LayoutInflater.from(act.getApplicationContext()).inflate(
				R.layout.dialog_mapnodatas, null);
		TextView text = (TextView) v.findViewById(R.id.text);
		// The lookups here use v directly because they run before setContentView.
		v.findViewById(R.id.ll_yes).setVisibility(View.GONE);
		text.setText(str);
		((TextView) v.findViewById(R.id.tv_dialog_no)).setText("确定");
		dia.setContentView(v, params);
		dia.findViewById(R.id.ll_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dia.dismiss();
					}
				});
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
	 * number is appended as-is after the tel: scheme.
	 */
	public static void showDialogTel(final Activity act, final String tel) {
		final AlertDialog dia = new AlertDialog.Builder(act).create();
		dia.show();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		View v = LayoutInflater.from(act.getApplicationContext()).inflate(
				R.layout.dialog_gototel, null);
		TextView call = (TextView) v.findViewById(R.id.gototel_yes);

		dia.setContentView(v, params);

		// Only the call view gets a listener here. It starts the dialer first and then dismisses
		// the dialog.
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				act.startActivity(intent);
				dia.dismiss();
			}
		});
	}

	/**
	 * The callback type that every dialog method here takes.
	 */
	public interface YuYueCallBack {
		void callBack();
	}
}
