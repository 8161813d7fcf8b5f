/*
 * Edits the salary and benefits page of the wizard: a salary spinner filled from ac.config, and
 * one CheckBox per benefit added into an AutoLinearlayout. onCreateView runs initDatas to build
 * the options and boxes, then update to reflect ac.bean. Benefit ids and names are stored as
 * ';'-joined strings in ac.bean.fuliid and ac.bean.fuli. update splits the stored ids to tick
 * boxes, and check joins the ticked ones back. check calls ac.setPage(1) only when at least one
 * benefit is ticked.
 */
package com.jalrifen.mingong.fragment.zwedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;
import com.jalrifen.mingong.view.AutoLinearlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面描述：
 * 薪资
 * 福利待遇
 */
public class ZWEdit5Fragmnet extends BaseFragment implements OnClickListener{

	ZWEditActivity ac;
	@ViewInject(R.id.zwedit5_xinzi_s)
	private Spinner	xinzi;
	/**
	 * Salary options; item i matches namexinzi item i and spinner position i.
	 */
	private List<SecondBean> datasxinzi;
	private List<String> namexinzi;
	/**
	 * Benefit options; boxs[i] is the box for datas_fuli.get(i), and the loops in update and check
	 * rely on that pairing.
	 */
	private List<SecondBean> datas_fuli;
    @ViewInject(R.id.autolinear)
    AutoLinearlayout autolinear;
    private CheckBox[] boxs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ac=(ZWEditActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.fragment_zwedit5, null);
		ViewUtils.inject(this, v);
		
		initDatas();
		update();
		
		return v;
	}	
	

	private void initDatas() {
		
		namexinzi=new ArrayList<String>();
		datasxinzi=new ArrayList<SecondBean>();
		Util.analyseXinzi(ac.config,datasxinzi,namexinzi);
		ArrayAdapter<String> adapterXinzi=new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,namexinzi);
		xinzi.setAdapter(adapterXinzi);
		
		// Boxes are added only to an empty container, so running this again on the same view adds
		// no duplicates. The name list Util.analyseFuli fills is discarded, because each box is
		// labelled directly.
		if (autolinear.getChildCount()<=0) {
			datas_fuli=new ArrayList<SecondBean>();
			Util.analyseFuli(ac.config,datas_fuli,new ArrayList<String>());
			boxs=new CheckBox[datas_fuli.size()];
			for(int i=0;i<datas_fuli.size();i++){
				CheckBox box=new CheckBox(ac);
				LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				box.setLayoutParams(params);
				box.setText(datas_fuli.get(i).secondname);
				// setPadding takes pixels, while setTextSize(float) takes scaled sp.
				box.setPadding(0, 5, 10, 5);
				box.setTextSize(14f);
				box.setTextColor(getResources().getColor(R.color.system_black));
				box.setBackgroundResource(R.drawable.checkbox_selector2);
				box.setButtonDrawable(R.drawable.checkbox_drawable);
				boxs[i]=box;
				autolinear.addView(box);
			}
		}
	}

	public void update() {
		Util.initSpinner(xinzi, datasxinzi, ac.bean.xinziid);
		
		// Example: fuliid "3;7" splits into ["3","7"]. All boxes are cleared first, then each id
		// ticks the first box with an equal id. Ids with no matching option are ignored.
		String[] ids=ac.bean.fuliid.split(";");
		for(int i=0;i<datas_fuli.size();i++){
			boxs[i].setChecked(false);
		}
		for(int i=0;i<ids.length;i++){
			for(int j=0;j<datas_fuli.size();j++){
				if (ids[i].equals(datas_fuli.get(j).id)) {
					boxs[j].setChecked(true);
					break;
				}
			}
		}
	}

	@OnClick({ R.id.zwedit5_edit })
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.zwedit5_edit:
			
			check();
			break;
		default:
			break;
		}
	}

	
	private void check() {
		
		String fuliId="";
		String fuliStr="";
		// Joins ticked items in box order with ';' and no leading separator. For example, ticked
		// ids 3 and 7 give "3;7", and their names are joined the same way.
		for(int i=0;i<datas_fuli.size();i++){
			if (boxs[i].isChecked()) {
				if (fuliId.length()==0) {
					fuliId+=datas_fuli.get(i).id;
					fuliStr+=datas_fuli.get(i).secondname;
				}else{
					fuliId+=";"+datas_fuli.get(i).id;
					fuliStr+=";"+datas_fuli.get(i).secondname;
				}
			}
		}
		// With no box ticked, only a message is shown; nothing, salary included, is written to the
		// bean.
		if (fuliId.length()==0) {
			Util.showMsg(ac, "\t\t请选择公司的福利待遇\t\t");
		}else{
			ac.bean.fuliid=fuliId;
			ac.bean.fuli=fuliStr;
			ac.bean.xinziid=datasxinzi.get(xinzi.getSelectedItemPosition()).id;
			ac.bean.xinzi=datasxinzi.get(xinzi.getSelectedItemPosition()).secondname;
			ac.setPage(1);
		}
		
	}

}
