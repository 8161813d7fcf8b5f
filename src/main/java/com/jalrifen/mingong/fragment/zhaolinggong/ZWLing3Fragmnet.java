/*
 * Shows a read-only preview of the posting held in the host activity's bean, the same object that
 * ZWLing2Fragmnet fills. The text views are refreshed from that bean on every resume, and the edit
 * button returns the activity to page 0.
 */
package com.jalrifen.mingong.fragment.zhaolinggong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.ZPLingActivity;
import com.jalrifen.mingong.fragment.BaseFragment;

public class ZWLing3Fragmnet extends BaseFragment implements View.OnClickListener {

	ZPLingActivity ac;

	@ViewInject(R.id.zwl3_zhiweiname)
	TextView zhiweiname;

	@ViewInject(R.id.zwl3_leibie)
	TextView leibie;
	@ViewInject(R.id.zwl3_pay)
	TextView pay;
	@ViewInject(R.id.zwl3_xueli)
	TextView xueli;
	@ViewInject(R.id.zwl3_renshu)
	TextView renshu;
	@ViewInject(R.id.zwl3_address)
	TextView address;
	@ViewInject(R.id.zwl3_miaoshu)
	TextView miaoshu;
	@ViewInject(R.id.zwl3_linkman)
	TextView linkman;
	@ViewInject(R.id.zwl3_tel)
	TextView tel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (ZPLingActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zwling3, null);
		ViewUtils.inject(this, v);
		return v;
	}

	/**
	 * Refreshing here rather than once in onCreateView keeps the preview in step with form changes
	 * made since it was last shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initMsg();
	}

	/**
	 * Needs ac.bean to be non-null, or it throws NullPointerException; address shows the city name
	 * joined directly to the detailed address, with no separator.
	 */
	public void initMsg() {
		zhiweiname.setText(ac.bean.zhiweiname);
		leibie.setText(ac.bean.leibie);
		pay.setText(ac.bean.xinzi);
		xueli.setText(ac.bean.xueli);
		renshu.setText(ac.bean.renshu);
		address.setText(ac.bean.shi + ac.bean.address);
		miaoshu.setText(ac.bean.miaoshu);
		linkman.setText(ac.bean.linkman);
		tel.setText(ac.bean.tel);
	}

	@OnClick({ R.id.zwl3_edit, R.id.zwl3_commit })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zwl3_edit:
			ac.setPage(0);
			break;

		default:
			break;
		}
	}
}
