/*
 * Edits the job details page of the ZWEditActivity wizard: nature, education and experience
 * spinners, a description, an address label that opens a map picker, and a province/city pair
 * parsed from the area JSON in ac.config. onCreateView injects the views, then initDatas builds
 * every option list and adapter, then update copies the activity's bean into the widgets; update
 * relies on the lists initDatas has filled. The province spinner's listener rebuilds the city
 * adapter and repoints datasshi, a field that update and check also use. check writes the
 * selections back into ac.bean and calls ac.setPage(1) once the description and address pass
 * Util.isNotNull.
 */
package com.jalrifen.mingong.fragment.zwedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.MapGetGeoActivity;
import com.jalrifen.mingong.activity.member.ZWEditActivity;
import com.jalrifen.mingong.bean.FirstBean;
import com.jalrifen.mingong.bean.OneBean;
import com.jalrifen.mingong.bean.SecondBean;
import com.jalrifen.mingong.fragment.BaseFragment;
import com.jalrifen.mingong.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZWEdit4Fragmnet extends BaseFragment implements OnClickListener{

	/**
	 * Host activity, cast in onCreate. Its config supplies the option data, and its bean holds the
	 * record being edited; update reads the bean and check writes it.
	 */
	ZWEditActivity ac;
	/**
	 * Public, unlike the other views, so code outside this class can reach it. Clicking it opens
	 * the map picker.
	 */
	@ViewInject(R.id.zwedit4_addressdetail)
	public TextView addressDetail;
	@ViewInject(R.id.zwedit4_miaoshu)
	private EditText miaoshu;
	@ViewInject(R.id.zwedit4_xinzhi_s)
	private Spinner	xingzhi_s;
	@ViewInject(R.id.zwedit4_xueli_s)
	private Spinner	xueli_s;
	@ViewInject(R.id.zwedit4_jingyan_s)
	private Spinner	jingyan_s;
	@ViewInject(R.id.zwedit4_sheng_s)
	private Spinner	sheng_s;
	@ViewInject(R.id.zwedit4_shi_s)
	private Spinner	shi_s;
	
	/**
	 * Each datas list pairs by index with its name list. Spinner position i maps back to
	 * datas…get(i), which check relies on.
	 */
	private List<SecondBean> datasxingzhi;
	private List<String> namexingzhi;
	private List<SecondBean> datasxueli;
	private List<String> namexueli;
	private List<SecondBean> datasjingyan;
	private List<String> namejingyan;
	private List<OneBean> datassheng;
	private List<String> namesheng;
	/**
	 * Cities of the province in view. It is reassigned by analyseJson, the province listener and
	 * update's search loop, and read by check.
	 */
	private List<FirstBean> datasshi;
	private List<String> nameshi;
	ArrayAdapter<String> adaptersheng;
	ArrayAdapter<String> adaptershi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast needs the fragment to be attached to a ZWEditActivity; any other host throws
		// ClassCastException here.
		ac=(ZWEditActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.fragment_zwedit4, null);
		ViewUtils.inject(this, v);
		
		// Order matters: update reads the lists and datassheng that initDatas fills.
		initDatas();
		update();
		
		return v;
	}	
	
	private void initDatas() {
		
		initArea();
		
		datasxingzhi=new ArrayList<SecondBean>();
		namexingzhi=new ArrayList<String>();
		// Util fills both lists from config. The adapter shows only the names, while datasxingzhi
		// keeps the ids that check stores.
		Util.analyseGongzuoxingzhi(ac.config,datasxingzhi,namexingzhi);
		ArrayAdapter<String> adapterXingzhi=new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,namexingzhi);
		xingzhi_s.setAdapter(adapterXingzhi);
		
		datasxueli=new ArrayList<SecondBean>();
		namexueli=new ArrayList<String>();
		Util.analyseGongzuoxueli(ac.config,datasxueli,namexueli);
		ArrayAdapter<String> adapterXueli=new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,namexueli);
		xueli_s.setAdapter(adapterXueli);
		
		datasjingyan=new ArrayList<SecondBean>();
		namejingyan=new ArrayList<String>();
		Util.analyseGongzuojingyan(ac.config,datasjingyan,namejingyan);
		ArrayAdapter<String> adapterJingyan=new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,namejingyan);
		jingyan_s.setAdapter(adapterJingyan);
	}

	public void update() {
		
		// Each spinner is handed its option list and the id saved in the bean; choosing the
		// position is left to Util.initSpinner.
		Util.initSpinner(xingzhi_s, datasxingzhi, ac.bean.xingzhiid);
		Util.initSpinner(xueli_s, datasxueli, ac.bean.xueliid);
		Util.initSpinner(jingyan_s, datasjingyan, ac.bean.jingyanid);
		
		miaoshu.setText(ac.bean.miaoshu);
		addressDetail.setText(ac.bean.address);
		
		// Searches every province's cities for ac.bean.shiid. On a match it selects province i
		// without animation and city j. The break leaves only the city loop, so afterwards
		// datasshi holds the last province's cities. That is the matched list while analyseJson
		// yields a single province. With no match, both selections stay as they were.
		for(int i=0;i<datassheng.size();i++){
			datasshi=datassheng.get(i).firsts;
			for(int j=0;j<datasshi.size();j++){
				if (datasshi.get(j).id.equals(ac.bean.shiid)) {
					sheng_s.setSelection(i, false);
					shi_s.setSelection(j);
					break;
				}
			}
		}
		
	}
	
	private void initArea(){
		//读取地区数据并解析
		analyseJson();
		adaptersheng=new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,namesheng);
		sheng_s.setAdapter(adaptersheng);
		if (adaptersheng.getCount()>0) {
			// Province 0 is preselected without animation whenever the list is non-empty.
			sheng_s.setSelection(0,false);
		}
		// The initial city adapter uses nameshi, which analyseJson built from province 0.
		adaptershi=new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,nameshi);
		shi_s.setAdapter(adaptershi);
		
		sheng_s.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
				// Picking a province replaces datasshi and builds a fresh name list and adapter,
				// so city positions line up with the new datasshi.
				datasshi=datassheng.get(position).firsts;
				nameshi=new ArrayList<String>();
				for(int i=0;i<datasshi.size();i++){
					nameshi.add(datasshi.get(i).firstname);
				}
				adaptershi=new ArrayAdapter<String>(ac.getApplicationContext(), R.layout.simple_spinner_item,nameshi);
				shi_s.setAdapter(adaptershi);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
	}
	
	/**
	 * Parses ac.config.getArea() as one "province" object whose "city" array holds objects, each
	 * with a "county" array. These become one OneBean, its firsts as FirstBeans, and their seconds
	 * as SecondBeans, so datassheng gets exactly one entry on success. It then builds namesheng
	 * and, from province 0, datasshi and nameshi.
	 */
	private void analyseJson(){
		try {
			
			String json=ac.config.getArea();
			datassheng=new ArrayList<OneBean>();
			JSONObject obj=new JSONObject(json);
			obj=obj.getJSONObject("province");
			OneBean onebean=new OneBean();
			onebean.firstname=obj.getString("name");
			onebean.id=obj.getString("id");
			onebean.firsts=new ArrayList<FirstBean>();
			JSONArray arr1=obj.getJSONArray("city");
			for(int i=0;i<arr1.length();i++){
				// obj is reused as a cursor: after the loops it points at the last county read,
				// not the province.
				obj=arr1.getJSONObject(i);
				FirstBean firstbean=new FirstBean();
				firstbean.firstname=obj.getString("name");
				firstbean.id=obj.getString("id");
				firstbean.seconds=new ArrayList<SecondBean>();
				JSONArray arr2=obj.getJSONArray("county");
				for(int j=0;j<arr2.length();j++){
					obj=arr2.getJSONObject(j);
					SecondBean secondbean=new SecondBean();
					secondbean.secondname=obj.getString("name");
					secondbean.id=obj.getString("id");
					firstbean.seconds.add(secondbean);
				}
				onebean.firsts.add(firstbean);
			}
			datassheng.add(onebean);
			
			namesheng=new ArrayList<String>();
			for(int i=0;i<datassheng.size();i++){
				namesheng.add(datassheng.get(i).firstname);
			}
			// The city list defaults to the first province, so the city spinner has entries before
			// any selection event.
			datasshi=datassheng.get(0).firsts;
			nameshi=new ArrayList<String>();
			for(int i=0;i<datasshi.size();i++){
				nameshi.add(datasshi.get(i).firstname);
			}
			
		} catch (JSONException e) {
			// A JSONException is printed and not rethrown; the lists keep whatever was assigned
			// before the failing lookup.
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.zwedit4_addressdetail, 
		R.id.zwedit4_edit })
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.zwedit4_addressdetail:
			
			Intent in=new Intent(ac,MapGetGeoActivity.class);
			// Launched through the activity's startNewActivityForResult with the request code
			// MapGetGeoActivity.GETLATLON.
			ac.startNewActivityForResult(in, MapGetGeoActivity.GETLATLON);
			break;
		case R.id.zwedit4_edit:
			
			check();
			break;
		default:
			break;
		}
	}

	private void check() {
		
		// Each value is looked up by the spinner's selected position in its paired data list. The
		// city comes from datasshi, the list for the province chosen last.
		ac.bean.xingzhi=datasxingzhi.get(xingzhi_s.getSelectedItemPosition()).secondname;
		ac.bean.xingzhiid=datasxingzhi.get(xingzhi_s.getSelectedItemPosition()).id;
		ac.bean.xueli=datasxueli.get(xueli_s.getSelectedItemPosition()).secondname;
		ac.bean.xueliid=datasxueli.get(xueli_s.getSelectedItemPosition()).id;
		ac.bean.jingyan=datasjingyan.get(jingyan_s.getSelectedItemPosition()).secondname;
		ac.bean.jingyanid=datasjingyan.get(jingyan_s.getSelectedItemPosition()).id;
		ac.bean.shi=datasshi.get(shi_s.getSelectedItemPosition()).firstname;
		ac.bean.shiid=datasshi.get(shi_s.getSelectedItemPosition()).id;
		ac.bean.sheng=datassheng.get(sheng_s.getSelectedItemPosition()).firstname;
		ac.bean.shengid=datassheng.get(sheng_s.getSelectedItemPosition()).id;
		
		// The bean is written before validation, so these fields stay updated even when the page
		// does not advance. The description is trimmed first.
		ac.bean.miaoshu=miaoshu.getText().toString().trim();
		// Both the description and ac.bean.address, which this method does not set, must pass
		// Util.isNotNull.
		if (Util.isNotNull(ac.bean.miaoshu,ac.bean.address)) {
			ac.setPage(1);
		}else{
			Util.showMsg(ac, "\t\t\t\t岗位描述不能为空哦\t\t\t\t");
		}
		
	}

}
