/*
 * Binds a list of job-seeking preference entries to list rows. What each row shows depends on the
 * hosting YiXiang2Activity's usertype. For "quanzhi" it shows the position field and its section;
 * for "linggong" it shows the trade field and its section. getView reads ac.usertype on every
 * bind, so only the three-argument constructor gives a working adapter. Tapping the header opens
 * JLDetailActivity with this entry's details. Edit and delete go back to the activity as in the
 * other member adapters: bean plus setPage(1), or fragment1.showDeleteDialog(position).
 */
package com.jalrifen.mingong.adapter.member;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalrifen.mingong.R;
import com.jalrifen.mingong.activity.JLDetailActivity;
import com.jalrifen.mingong.activity.member.YiXiang2Activity;
import com.jalrifen.mingong.bean.YiXiangBean;

import java.util.List;

public class YiXiangAdapter extends BaseAdapter{

	private List<YiXiangBean> datas;
	private Context con;
	YiXiang2Activity ac;
	
	public YiXiangAdapter(List<YiXiangBean> datas,Context con) {
		this.con = con;
		this.datas = datas;
	}
	public YiXiangAdapter(List<YiXiangBean> datas,YiXiang2Activity ac,Context con) {
		this.con = con;
		this.ac = ac;
		this.datas = datas;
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

		// Each inflated row keeps its injected Handler as the view tag, and later binds reuse that
		// Handler.
		Handler hand;
		if(v==null){
			v = LayoutInflater.from(con).inflate(R.layout.item_yixiang,null);
			hand = new Handler();
			ViewUtils.inject(hand, v);
			v.setTag(hand);
		}else{
			hand = (Handler)v.getTag();
		}
		
		hand.num.setText("求职信息详情");
		hand.pay.setText(datas.get(i).pay);
		// If usertype is neither value, neither branch runs. On a recycled row this leaves the
		// text and the section visibility from whichever entry the row showed before.
		if(ac.usertype.equals("quanzhi")){
			hand.direction.setText(datas.get(i).zhiwei);
			hand.zhiweileibie.setVisibility(View.VISIBLE);
			hand.qiwanggongzhong.setVisibility(View.GONE);
		}else if(ac.usertype.equals("linggong")){
			hand.gongzhong.setText(datas.get(i).gongzhong);
			hand.zhiweileibie.setVisibility(View.GONE);
			hand.qiwanggongzhong.setVisibility(View.VISIBLE);
		}
		hand.zhuangtai.setText(datas.get(i).workstatus);
		hand.num.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The extras are type 1, id from ac.config.getId(), postid set to the entry's id,
				// and pay. The direction extra uses zhiwei only for "quanzhi"; any other usertype,
				// not only "linggong", sends gongzhong.
				Intent in = new Intent(ac,JLDetailActivity.class);
				in.putExtra("type", 1);
				in.putExtra("id", ac.config.getId());
				in.putExtra("postid", datas.get(i).id);
				in.putExtra("direction", ac.usertype.equals("quanzhi")?datas.get(i).zhiwei:datas.get(i).gongzhong);
				in.putExtra("pay", datas.get(i).pay);
				ac.startNewActivity(in);
			}
		});
		hand.edit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The tapped bean is placed on the activity before setPage(1) is called.
				ac.bean = datas.get(i);
				ac.setPage(1);
			}
		});
		hand.delete.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The row's position is handed over, not the bean, so the dialog works with the
				// list index as it was bound.
				ac.fragment1.showDeleteDialog(i);
			}
		});
		return v;
	}
	
	class Handler{
		@ViewInject(R.id.item_yixiang_num)
		TextView num;
		@ViewInject(R.id.item_yixiang_direct)
		TextView direction;
		@ViewInject(R.id.item_yixiang_pay)
		TextView pay;
		@ViewInject(R.id.item_yixiang_zhuangtai)
		TextView zhuangtai;
		@ViewInject(R.id.item_yixiang_edit)
		TextView edit;
		@ViewInject(R.id.item_yixiang_delete)
		TextView delete;
		@ViewInject(R.id.item_yixiang_zhiwei)
		TextView gongzhong;
		@ViewInject(R.id.zhiweileibie)
		LinearLayout zhiweileibie;
		@ViewInject(R.id.qiwanggongzhong)
		LinearLayout qiwanggongzhong;
	}

}
