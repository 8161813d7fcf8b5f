/*
 * Shows a read-only summary of the company details gathered on page 1, plus the chosen image if
 * ac.bitmap is set. The Edit button returns to page 0, and Commit hands off to ac.commit().
 */
package com.jalrifen.mingong.fragment.regist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.register.CRegisterActivity;
import com.jalrifen.mingong.fragment.BaseFragment;

public class CRegist3Fragmnet extends BaseFragment implements View.OnClickListener {
	
	@ViewInject(R.id.cr3_img)
	ImageView img;
	@ViewInject(R.id.cr3_name)
	TextView name;
	@ViewInject(R.id.cr3_xingzhi)
	TextView xingzhi;
	@ViewInject(R.id.cr3_hangye)
	TextView hangye;
	@ViewInject(R.id.cr3_guimo)
	TextView guimo;
	@ViewInject(R.id.cr3_tel)
	TextView tel;
	@ViewInject(R.id.cr3_linkman)
	TextView linkman;
	@ViewInject(R.id.cr3_address)
	TextView address;
	@ViewInject(R.id.cr3_jianjie)
	TextView jianjie;
	CRegisterActivity ac;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ac = (CRegisterActivity) getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cregist3, null);
		ViewUtils.inject(this, v);
		return v;
	}

	/**
	 * The fields are refilled on every resume, so edits made after returning to page 0 appear when
	 * this page shows again.
	 */
	public void onResume() {
		super.onResume();
		initMsg();
	}

	public void initMsg() {
		if (ac.bitmap!=null) {
			img.setImageBitmap(ac.bitmap);
		}
		name.setText(ac.fragment1.nameStr);
		xingzhi.setText(ac.fragment1.xingzhiStr);
		hangye.setText(ac.fragment1.hangyeStr);
		guimo.setText(ac.fragment1.guimoStr);
		tel.setText(ac.fragment1.telStr);
		linkman.setText(ac.fragment1.linkManStr);
		// Joins province, city and detail address with dashes, for example
		// "shengStr-shiStr-addressStr". A field that was never set prints as "null".
		address.setText(ac.fragment1.shengStr+"-"+ac.fragment1.shiStr+"-"+ac.fragment1.addressStr);
		jianjie.setText(ac.fragment1.jianjieStr);
	}

	@OnClick({R.id.cr3_edit, R.id.cr3_commit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cr3_edit:
			// Going back to page 0 keeps fragment1's fields; they change only when its check()
			// runs again.
			ac.setPage(0);
			break;
		case R.id.cr3_commit:
			ac.commit();
			break;
		}
	}
}
