/*
 * Edits the contact page: the contact name and phone are copied from ac.bean on creation and by
 * update, and written back by check when the confirm view is clicked. check calls ac.setPage(1)
 * only when Util.isNotNull accepts both values.
 */
package com.jalrifen.mingong.fragment.zwedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;

public class ZWEdit6Fragmnet extends BaseFragment implements OnClickListener{

	ZWEditActivity ac;
	
	@ViewInject(R.id.zwedit6_linkman)
	private EditText linkman;
	@ViewInject(R.id.zwedit6_tel)
	private EditText tel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires a ZWEditActivity host; any other activity throws ClassCastException on this
		// cast.
		ac=(ZWEditActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.fragment_zwedit6, null);
		ViewUtils.inject(this, v);
		
		initDatas();
		update();
		
		return v;
	}	
	

	/**
	 * Fills the fields from ac.bean; update runs it again each time the page is shown.
	 */
	private void initDatas() {
		tel.setText(ac.bean.tel);
		linkman.setText(ac.bean.linkman);
	}

	public void update() {
		initDatas();
	}

	@OnClick({ R.id.zwedit6_edit
		})
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.zwedit6_edit:
			
			check();
			break;
		default:
			break;
		}
	}

	private void check() {
		
		// linkman is trimmed, while tel is stored as typed. Both are written to the bean before
		// validation, so they persist even when the page does not advance.
		ac.bean.linkman=linkman.getText().toString().trim();
		ac.bean.tel=tel.getText().toString();
		if (Util.isNotNull(ac.bean.linkman,ac.bean.tel)) {
			ac.setPage(1);
		}else{
			// Only the first empty field gets a message, checking the contact name before the
			// phone. If neither equals "", no message appears.
			if (ac.bean.linkman.equals("")) {
				Util.showMsg(ac, "\t\t\t\t联系人不能为空哦\t\t\t\t");
			}else if (ac.bean.tel.equals("")) {
				Util.showMsg(ac, "\t\t\t\t联系电话不能为空哦\t\t\t\t");
			}
		}
		
	}

}
