/*
 * Edits the posting's category, name and headcount, writing them into the host activity's shared
 * bean and then switching to page 1. Util.analyseZhiweiSub fills a bean list and a name list from
 * config. The spinner shows the names while its selected position indexes the beans, so both lists
 * must stay in the same order.
 */
package com.jalrifen.mingong.fragment.zwedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ZWEdit3Fragmnet extends BaseFragment implements View.OnClickListener
{
	ZWEditActivity ac;
	List<SecondBean> datasleibie;
	List<String> nameleibie;
	
	@ViewInject(R.id.zwedit3_leibie) Spinner leibie;
	@ViewInject(R.id.zwedit3_renshu) EditText renshu;
	@ViewInject(R.id.zwedit3_name) EditText name;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ac=(ZWEditActivity)getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view=inflater.inflate(R.layout.fragment_zwedit3, null);
		ViewUtils.inject(this, view);
		// initDatas must run before update, because preselecting the spinner by id searches
		// datasleibie.
		initDatas();
		update();
		return view;
	}
	
	
	private void initDatas() 
	{
		nameleibie=new ArrayList<String>();
		datasleibie=new ArrayList<SecondBean>();
		Util.analyseZhiweiSub(ac.config, datasleibie, nameleibie);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(ac.getApplicationContext(),R.layout.simple_spinner_item, nameleibie);
		leibie.setAdapter(adapter);
	}

	public  void update()
	{
		renshu.setText(ac.bean.renshu);
		name.setText(ac.bean.zhiweiname);
		Util.initSpinner(leibie, datasleibie, ac.bean.leibieid);
	}
	@OnClick(R.id.zwedit3_commit)
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.zwedit3_commit:
				check();
				break;

			default:
				break;
		}
	}

	private void check() 
	{
		// The bean is written before validation, so rejected input still replaces the shared
		// values; only the page switch waits for the check.
		ac.bean.renshu=renshu.getText().toString();
		ac.bean.zhiweiname=name.getText().toString().trim();
		// The selected position indexes datasleibie directly, which relies on the spinner having
		// at least one item selected.
		ac.bean.leibie=datasleibie.get(leibie.getSelectedItemPosition()).secondname;
		ac.bean.leibieid=datasleibie.get(leibie.getSelectedItemPosition()).id;
		if(!Util.isNotNull(ac.bean.renshu,ac.bean.zhiweiname))
		{
			Util.showMsg(ac, "\t\t\t\t请将信息填写完整\t\t\t\t");
		}
		else
		{
			// Reached only when Util.isNotNull accepts both the headcount and the trimmed name.
			ac.setPage(1);
		}
	}
}
