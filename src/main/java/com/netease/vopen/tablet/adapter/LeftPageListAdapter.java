/*
 * Fills the main page's left navigation rows with a category name and a fixed icon chosen by the
 * row's position.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

/**
 * 主页面左边导航列表适配器
 *
 */
public class LeftPageListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private String[] mData;
	private Context mContext;
	
	
	public LeftPageListAdapter(Context context, String[] data){
		mInflater = LayoutInflater.from(context);
		mData = data;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewparent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.left_page_list_item, null);
			
			ViewHolder holder = new ViewHolder();
			// The row's root view is kept in the holder so its background can be changed on each
			// bind.
			holder.mViewInfo = convertView;
			holder.mType = (TextView) convertView.findViewById(R.id.text_type);
			holder.mImg = (ImageView) convertView.findViewById(R.id.img_flag);
						
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();

        // Only the first row gets the pressed background, and every other row has it cleared.
        // Without the clear, a recycled view first used for row 0 would keep the highlight when
        // reused for row 3.
        if (0 == position){
            holder.mViewInfo.setBackgroundResource(R.drawable.left_list_item_pressed);
        } else {
            holder.mViewInfo.setBackgroundResource(0);
        }

        String type = (String)getItem(position);
		holder.mType.setText(type);

		setImageFlag(holder.mImg, position);

		return convertView;
	}
	
	private class ViewHolder{
		TextView mType;
		ImageView mImg;
        View mViewInfo;
	}
	
	/**
	 * Icons are fixed for positions 0 to 7. Any position beyond 7 leaves the icon untouched, so a
	 * recycled view would still show its earlier icon.
	 */
	private void setImageFlag(ImageView imageView, int position){
		switch(position){
				case 0:
					imageView.setImageResource(R.drawable.type_enjoy);
					break;
				case 1:
					imageView.setImageResource(R.drawable.type_xinli);
					break;
				case 2:
					imageView.setImageResource(R.drawable.type_zhexue);
					break;
				case 3:
					imageView.setImageResource(R.drawable.type_shuli);
					break;
				case 4:
					imageView.setImageResource(R.drawable.type_renwen);
					break;
				case 5:
					imageView.setImageResource(R.drawable.type_jingji);
					break;
				case 6:
					imageView.setImageResource(R.drawable.type_ted);
					break;
				case 7:
					imageView.setImageResource(R.drawable.type_other);
					break;		
				default:
					break;
		}
		
	}

}
