/*
 * Feeds an endlessly scrolling headline strip. While the real list is non-empty it reports
 * Integer.MAX_VALUE items, and it maps every virtual position back onto the real list modulo its
 * size. getInitPosition returns a starting position near the middle of that range, which lines up
 * with the requested real item, so the strip can scroll either way.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import common.log.Logger;
import com.netease.util.PicUtils;
import com.netease.vopen.model.ListItemCourseInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

/**
 * 头条上面的适配器
 *
 */
public class HeadlineAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<ListItemCourseInfo> mList;
    private String mSizeStr;
	
	
	public HeadlineAdapter(Context context, List<ListItemCourseInfo> list){
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mList = list;
        this.mSizeStr = PicUtils.composeSize((int)context.getResources().getDimension(R.dimen.headline_img_width), (int)context.getResources().getDimension(R.dimen.headline_img_height));
	}
	
	/**
	 * Negative positions are returned unchanged. For 5 items: Integer.MAX_VALUE/2 is 1073741823,
	 * and its remainder mod 5 is 3, so the base is 1073741820, a multiple of 5. A position of 7
	 * reduces to 2 and becomes 1073741822, which maps back to item 2.
	 */
	public int getInitPosition(int position) {
		
	     if (position < 0) {
	         return position;
	     }
	     int count = getRealCount();
	     if (count > 0) {
            int _init_position = getRealPosition(position);
	     	position = (Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2 % count)) + _init_position;
	     }
	     return position;
	}
	
	public int getRealPosition(int position) {
	     if (position < 0) {
	         return position;
	     }
	     int count = getRealCount();
	     if (count <= 0) {
	         return position;
	     }
	     // Reduces a virtual position to an index in the real list; with an empty list, the
	     // position is returned unchanged.
	     position = position % getRealCount();
	     return position;
	}
	
	public int getRealCount() {
		return mList.size();
	}

	@Override
	public int getCount() {

		return getRealCount()>0?Integer.MAX_VALUE:0;
	}

	@Override
	public Object getItem(int position) {
		Logger.e("mList:"+(mList==null?" mList is null":mList.size())+" position:"+position);
		// Any position past the end of the real list is served as the first item. getView already
		// passes a reduced position, so its lookups are not affected.
		if(mList == null || position > mList.size() - 1){
			position = 0;
		}
		
		return mList.get(getRealPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return getRealPosition(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewparent) {
		// getCount is 0 for an empty list, so getView should not be called then. If it is, it
		// returns null instead of a view.
		final int pos = getRealPosition(position);
		
		if (getRealCount() == 0) {
			return null;
		}
		
		View view;
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.headline_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.headlineLoadingImageView = (LoadingImageView)convertView.findViewById(R.id.img_headline_live);
            // The loading icon is set only once, when the view is inflated; recycled views keep
            // it.
            holder.headlineLoadingImageView.setLoadingIcon(R.drawable.headline_loading);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();
		
		ListItemCourseInfo itemInfo = (ListItemCourseInfo)getItem(pos);
        holder.headlineLoadingImageView.setLoadingHeandLineDrawable(itemInfo.mImg, mSizeStr);
        holder.headlineLoadingImageView.setTag(itemInfo);

	    view = convertView; 
		
		return view;
	}

	
	private class ViewHolder{
		LoadingImageView headlineLoadingImageView;

	}
	
}
