/*
 * Supplies image cells for a gallery of URL strings. ImageUtil loads each URL into the cell's
 * ImageView with a placeholder drawable. A ViewHolder stored as the tag keeps each cell's
 * ImageView, so recycled cells skip the findViewById lookup.
 */
package com.jalrifen.mingong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrifen.mingong.R;
import com.jalrifen.mingong.util.ImageUtil;
import com.jalrifen.mingong.util.MyImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private Context con;
	private List<String> list;
	private MyImageLoader myImageLoader;

	public GalleryAdapter(Context context, List<String> list) {
		con = context;
		this.list = list;
		myImageLoader = new MyImageLoader(R.drawable.kong);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(con).inflate(R.layout.gellery_item, null);
			holder.img = (ImageView) v.findViewById(R.id.gellery_item_img);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The placeholder cycles through five drawables by position.
		switch (position % 5) {
		case 0:
			ImageUtil.getInstance().loadImage(list.get(position), holder.img,R.drawable.gallery);
			break;
		case 1:
			ImageUtil.getInstance().loadImage(list.get(position), holder.img,R.drawable.gallery1);
			break;
		case 2:
			ImageUtil.getInstance().loadImage(list.get(position), holder.img,R.drawable.gallery2);
			break;
		case 3:
			ImageUtil.getInstance().loadImage(list.get(position), holder.img,R.drawable.gallery3);
			break;
		case 4:
			ImageUtil.getInstance().loadImage(list.get(position), holder.img,R.drawable.gallery4);
			break;
		}
		// FIT_XY stretches the image to the cell's bounds in both directions and does not keep its
		// aspect ratio.
		holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
		return v;
	}

	public class ViewHolder {
		ImageView img;
	}

}
