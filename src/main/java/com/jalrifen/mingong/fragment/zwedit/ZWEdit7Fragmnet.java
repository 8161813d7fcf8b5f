/*
 * Edits the start and end date page. update shows ac.bean.starttime and endtime in two labels.
 * Clicking a label opens a wheel date dialog seeded from the stored date, and confirming writes
 * the picked text into both the bean and the label at once. check parses both texts with the
 * pattern yyyy-MM-dd, the same one the dialogs use to seed the wheel, and calls ac.setPage(1)
 * unless the start is later than the end.
 */
package com.jalrifen.mingong.fragment.zwedit;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.timepicker.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 界面描述：
 * 开始/结束日期
 */
public class ZWEdit7Fragmnet extends BaseFragment implements OnClickListener{

	ZWEditActivity ac;
	@ViewInject(R.id.zwedit7_startdate)
	private TextView startdate;
	@ViewInject(R.id.zwedit7_enddate)
	private TextView enddate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ac=(ZWEditActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.fragment_zwedit7, null);
		ViewUtils.inject(this, v);
		
		// No option lists are needed here, so the labels are filled straight from the bean.
		update();
		
		return v;
	}	

	public void update() {
		startdate.setText(ac.bean.starttime);
		enddate.setText(ac.bean.endtime);
	}

	@OnClick({ R.id.zwedit7_startdate,R.id.zwedit7_enddate,R.id.zwedit7_edit })
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.zwedit7_startdate:
			
			showTimeDialog1();
			break;
			
		case R.id.zwedit7_enddate:
			
			showTimeDialog2();
			break;
			
		case R.id.zwedit7_edit:
			
			check();
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Stores both labels in ac.bean, then parses them as yyyy-MM-dd. Equal dates pass, and a start
	 * after the end blocks. If either text fails to parse, a message asks for the dates and the page
	 * does not advance.
	 */
	private void check() {
		
		try {
			ac.bean.starttime=startdate.getText().toString();
			ac.bean.endtime=enddate.getText().toString();
			// A fresh SimpleDateFormat is built on each call. It compares epoch milliseconds, so
			// only the date part entered counts.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			long s=sdf.parse(ac.bean.starttime).getTime();
			long e=sdf.parse(ac.bean.endtime).getTime();
			if (s>e) {
				Util.showMsg(ac, "开始时间不能早于结束时间哦");
			}else{
				ac.setPage(1);
			}
		
		} catch (ParseException e) {
			e.printStackTrace();
			Util.showMsg(ac, "请选择日期");
		}
		
	}

	/**
	 * 开始时间
	 */
	public void showTimeDialog1() {
		// A new dialog is built on every click. Its dialog_time layout holds the wheel view that
		// WheelMain wraps.
		final Dialog dialog = new Dialog(ac, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_time);
		View timePicker1 = dialog.findViewById(R.id.timePicker1);
		final WheelMain wheelMain = new WheelMain(timePicker1);

		// The calendar starts at the current time. It moves to starttime only when that text is
		// non-empty and parses; otherwise the wheel opens on now.
		Calendar ca = Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		if (!ac.bean.starttime.equals("")) {
			try {
				ca.setTime(sdf.parse(ac.bean.starttime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		wheelMain.initDateTimePicker(ca);
		(dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		(dialog.findViewById(R.id.sure)).setOnClickListener(new OnClickListener() {

			// Confirm writes to the bean immediately, so the pick is kept even if check never
			// runs. Cancel only dismisses.
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				ac.bean.starttime=wheelMain.getTime();
				startdate.setText(ac.bean.starttime);
			}
		});
		dialog.show();
		// Back-key dismissal is allowed and, like cancel, leaves the bean untouched.
		dialog.setCancelable(true);
	}
	
	/**
	 * 截止时间
	 */
	public void showTimeDialog2() {
		final Dialog dialog = new Dialog(ac, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_time);
		View timePicker1 = dialog.findViewById(R.id.timePicker1);
		final WheelMain wheelMain = new WheelMain(timePicker1);

		// Mirrors the start dialog but is seeded from, and writes to, endtime. Neither dialog
		// compares the two dates; that is left to check.
		Calendar ca = Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		if (!ac.bean.endtime.equals("")) {
			try {
				ca.setTime(sdf.parse(ac.bean.endtime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// An unparsable endtime is printed and ignored, so the wheel then opens on the current
		// time.
		wheelMain.initDateTimePicker(ca);
		(dialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		(dialog.findViewById(R.id.sure)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				ac.bean.endtime=wheelMain.getTime();
				// The label and bean get the same text, so the next check parses exactly what was
				// picked.
				enddate.setText(ac.bean.endtime);
			}
		});
		dialog.show();
		dialog.setCancelable(true);
	}

}
