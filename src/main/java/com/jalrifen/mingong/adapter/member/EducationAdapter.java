/*
 * Binds a list of education entries to list rows and sends each row's edit and delete taps back to
 * the hosting Education2Activity. The list is kept by reference, so rows show whatever the
 * caller's list holds when the view next redraws. An edit tap puts the tapped entry into the
 * activity's bean field and then calls setPage(1). A delete tap asks the activity's fragment1 to
 * show its delete dialog for that position. Only the three-argument constructor sets the activity,
 * and both click handlers use it.
 */
package com.jalrifen.mingong.adapter.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.member.Education2Activity;
import com.jalrifen.mingong.bean.EducationBean;

import java.util.List;

public class EducationAdapter extends BaseAdapter{

	private List<EducationBean> datas;
	private Context con;
	Education2Activity ac;
	
	public EducationAdapter(List<EducationBean> datas,Context con) {
		this.con = con;
		this.datas = datas;
	}
	public EducationAdapter(List<EducationBean> datas,Education2Activity ac,Context con) {
		this.con = con;
		this.datas = datas;
		this.ac = ac;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View v, ViewGroup parent) {

		// Rows are recycled: a freshly inflated row gets a new Handler whose TextViews are
		// injected by ViewUtils and stored as the view's tag, and a reused row fetches that
		// Handler back instead of looking its views up again.
		Handler hand;
		if(v==null){
			v = LayoutInflater.from(con).inflate(R.layout.item_education,null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		}else{
			hand = (Handler)v.getTag();
		}
		
		hand.num.setText("教育经历"+(i+1));
		hand.name.setText(datas.get(i).schoolname);
		hand.zhuanye.setText(datas.get(i).zhuanye);
		hand.xueli.setText(datas.get(i).xueli);
		// Each date keeps only the text before its first space, so "D T" becomes "D", and the two
		// dates are joined by a double dash.
		hand.date.setText(datas.get(i).startdate.split(" ")[0]+"——"+datas.get(i).enddate.split(" ")[0]);
		// Listeners are reassigned on every bind, so a recycled row acts on its current position i
		// rather than on the row it was first inflated for.
		hand.edit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ac.bean = datas.get(i);
				ac.setPage(1);
			}
		});
		hand.delete.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ac.fragment1.showDeleteDialog(i);
			}
		});
		return v;
	}
	
	class Handler{
		@ViewInject(R.id.item_education_num)
		TextView num;
		@ViewInject(R.id.item_education_schoolname)
		TextView name;
		@ViewInject(R.id.item_education_zhuanye)
		TextView zhuanye;
		@ViewInject(R.id.item_education_xueli)
		TextView xueli;
		@ViewInject(R.id.item_education_edit)
		TextView edit;
		@ViewInject(R.id.item_education_delete)
		TextView delete;
		@ViewInject(R.id.item_education_date)
		TextView date;
	}

}
