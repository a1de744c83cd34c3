/*
 * Shows the locally downloaded videos as one row per course, and each row holds a grid of that
 * course's download items. initGridViewData reads every download row whose status is not 5, sorted
 * by course plid, and groups the rows into (plid, items) pairs in mGridViewDataList. getView reads
 * that list with the same row position as mList, so the two lists must line up. In edit mode,
 * tapping a grid item toggles its selection both in memory and in the database, and the row's
 * select button toggles the whole course. Outside edit mode, a tap plays, pauses or resumes the
 * download depending on its status. Whole-course selection changes are reported through
 * OnSelectListener.
 */
package com.netease.vopen.tablet.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.util.Pair;
import com.netease.vopen.app.VopenApplication;
import vopen.db.VopenContentProvider;
import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.service.DownloadService;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.view.LoadingImageViewLayer;
import com.netease.vopen.tablet.view.SelfMeasureGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频管理该页面的、下载列表的ListView的适配器，每一屏显示的是课程的。
 */
public class DownloadManagerListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private VopenApplication mApp;
    private ContentResolver mContentResolver;
    /**
     * Course plids shown as rows. getCount uses this size, so mGridViewDataList must hold at least
     * as many pairs, in the same order.
     */
    private List<String> mList;
    /**
     * One pair per course, in ascending plid order, rebuilt by initGridViewData. Each row's grid
     * adapter is given the inner lists, and the selection handlers change their mSelectStatus
     * values in place.
     */
    private List<Pair<String,List<DownloadGridItemInfo>>> mGridViewDataList;
    private boolean mEditFlag = false;     //是否处于编辑状态

    private OnSelectListener mOnSelectListener;

    /**
     * Receives the row position and whether the select button just selected the whole course
     * (true) or cleared it (false).
     */
    public interface OnSelectListener {
        public void onSelect(int position, boolean isSelect);
    }

    /**
     * The context must be an Activity, because the constructor casts it to reach the application.
     * The grid data is loaded from the database right away, on the calling thread.
     */
    public DownloadManagerListViewAdapter(Context context, List<String> list) {
        mApp = (VopenApplication)((Activity)context).getApplication();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        mGridViewDataList = new ArrayList<Pair<String,List<DownloadGridItemInfo>>>();
        mContentResolver = mContext.getContentResolver();
        initGridViewData();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewparent) {
        if (null == convertView) {
            // Listeners are attached only once, when a row is inflated. At click time they find
            // their course from the button tag and the grid's adapter, so recycled rows never need
            // new listeners.
            convertView = mInflater.inflate(R.layout.download_list_item, null);

            ViewHolder holder = new ViewHolder();
            holder.mSelectButton = (Button)convertView.findViewById(R.id.download_item_all_select_button);
            holder.mGridView = (SelfMeasureGridView)convertView.findViewById(R.id.download_item_gridview);

            holder.mSelectButton.setTextAppearance(mContext, R.style.edit_button_style);
            holder.mSelectButton.setOnClickListener(mSelectButtonClickListener);
            holder.mGridView.setOnItemClickListener(mGridViewItemClickListener);

            convertView.setTag(holder);
        }

        ViewHolder holder = ((ViewHolder)convertView.getTag());
        String plid = getItem(position).toString();
        // A new grid adapter is built on every bind around this row's item list, so the grid
        // reflects the current selection values and edit flag.
        DownloadManagerGridViewAdapter adapter = new DownloadManagerGridViewAdapter(mContext, mGridViewDataList.get(position).second);
        holder.mGridView.setAdapter(adapter);
        // The select-all click handler reads the course plid back from this tag.
        holder.mSelectButton.setTag(plid);
        if (mEditFlag) {

            adapter.setEditFlag(true);
            holder.mSelectButton.setVisibility(View.VISIBLE);
        } else {
            adapter.setEditFlag(false);
            holder.mSelectButton.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();

        return convertView;
    }

    /**
     * 返回GridView区域的课程信息集合
     * @param position 某行课程的位置
     * @return 该行课程的plid及其下载项列表
     */
    public Pair<String, List<DownloadGridItemInfo>> getGridViewData(int position) {
        return mGridViewDataList.get(position);
    }

    public List<String> getListViewData() {
        return mList;
    }

    /**
     * 从数据库读取下载项信息，并按课程plid分组
     */
    public void initGridViewData() {
        // Rows with status 5 are left out here, as they are in every other query and update in
        // this class. Sorting by course_plid keeps each course's rows next to each other, and the
        // grouping loop below depends on that.
        Cursor cursor = mContentResolver.query(VopenContentProvider.DownloadManagerHelper.getUri(), VopenContentProvider.PROJECTION, "download_status<>5", null, "course_plid ASC");
        List<DownloadGridItemInfo> gridviewlist = null;
        // Starting with an empty plid forces the first row to open a new group, and the isEmpty
        // check below keeps this empty placeholder from being emitted. For plids A, A, B: row 1
        // opens A's list, row 2 appends to it, row 3 flushes (A, 2 items) and opens B's list, and
        // the last-row check flushes (B, 1 item).
        String plid = "";

        mGridViewDataList.clear();

        if (null != cursor && cursor.moveToFirst()) {
            do {
                //通过遍历游标来取得各媒体项数据
                String newPlid = cursor.getString(1);
                if (!plid.equals(newPlid)) {
                    if (null != gridviewlist && !TextUtils.isEmpty(plid)) {
                        Pair<String, List<DownloadGridItemInfo>> data = new Pair<String, List<DownloadGridItemInfo>>(plid, gridviewlist);
                        mGridViewDataList.add(data);
                    }
                    plid = newPlid;
                    gridviewlist = new ArrayList<DownloadGridItemInfo>();
                }

                DownloadGridItemInfo info = new DownloadGridItemInfo();
                // Values are read by column index, so this order must match
                // VopenContentProvider.PROJECTION: 0 id, 1 plid, 2 number, 3 status, 4 title, 5
                // image, 6 downloaded size, 7 video url, 8 size, 9 select status.
                info._id = cursor.getInt(0);
                info.mDownloadSize = cursor.getInt(6);
                info.mImg = cursor.getString(5);
                info.mPlid = plid;
                info.mPnumber = cursor.getInt(2);
                info.mPvideoUrl = cursor.getString(7);
                info.mSelectStatus = cursor.getInt(9);
                info.mSize = cursor.getInt(8);
                info.mStatus = cursor.getInt(3);
                info.mTitle = cursor.getString(4);

                gridviewlist.add(info);
                // No later plid change exists to flush the final group, so it is added on the last
                // row.
                if (cursor.isLast()) {
                    Pair<String, List<DownloadGridItemInfo>> data = new Pair<String, List<DownloadGridItemInfo>>(plid, gridviewlist);
                    mGridViewDataList.add(data);
                }
            } while (cursor.moveToNext());
        }

        // The cursor is closed whether or not it held any rows.
        if (null != cursor) {
            cursor.close();
        }
    }

    private void startDownloadService(int downloadid) {
        Intent i = new Intent(mApp, DownloadService.class);
        // The service is given the database row id of the download under the "Download_ID" extra.
        i.putExtra("Download_ID", downloadid);
        mApp.startService(i);
    }

    private void startPlay(String plid, int pnum){
        Intent intent = new Intent();
        intent.setClass(mContext, VopenPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vopen_video_detail_plid", plid);
        bundle.putInt("vopen_video_detail_pnum", pnum);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 为某一课程的所有课程设置选中状态，同时设置该状态
     * @param plid 课程的plid
     */
    private void doSelectAllInList(String plid) {

        // The course is found by a linear search on plid. If any item is unselected, every item is
        // selected; otherwise every item is cleared. For example, statuses 1, 0, 1 sum to 2, which
        // is less than 3 items, so all become 1 and the listener gets true. Summing works as a
        // count only because mSelectStatus holds 0 or 1.
        List<DownloadGridItemInfo> list = null;
        boolean flag = false;
        int position = -1;

        int i, size = mGridViewDataList.size();
        for (i = 0; i < size; i++) {
            Pair<String, List<DownloadGridItemInfo>> data = mGridViewDataList.get(i);
            if (data.first.equals(plid)) {
                position = i;
                list = data.second;
                break;
            }
        }

        if (null != list) {
            int listsize = list.size();
            int selectItemCnt = 0;
            for (DownloadGridItemInfo downloadGridItemInfo : list) {
                selectItemCnt += downloadGridItemInfo.mSelectStatus;
            }
            if (listsize > selectItemCnt){
                for (DownloadGridItemInfo downloadGridItemInfo : list) {
                    downloadGridItemInfo.mSelectStatus = 1;
                }
                flag = true;
            } else {
                for (DownloadGridItemInfo downloadGridItemInfo : list) {
                    downloadGridItemInfo.mSelectStatus = 0;
                }
                flag = false;
            }

            if (-1 != position){
                // The listener gets the row index and the new state. The adapter does not redraw
                // itself here.
                onSelect(position, flag);
            }
        }
    }

    /**
     * 根据某个课程已选中的个数，在数据库中将该课程全部选中或全部取消选中
     * @param plid 课程的plid
     */
    private void doSelectAllInDB(String plid){
        ContentResolver contentResolver = mContext.getContentResolver();
        // The same toggle rule is worked out again from this course's database rows, independently
        // of the in-memory list. The two agree only while their select values are in step.
        Cursor preCursor = contentResolver.query(VopenContentProvider.DownloadManagerHelper.getUri(), VopenContentProvider.PROJECTION, "download_status<>5 and course_plid=?", new String[]{plid}, null);
        ContentValues values = new ContentValues();
        if (null != preCursor && preCursor.moveToFirst()){
            int totalcnt = preCursor.getCount();

            int selectItemCnt=0;
            do{
                selectItemCnt += preCursor.getInt(9);
            }while (preCursor.moveToNext());

            if (totalcnt > selectItemCnt){
                values.put("select_status",1);
            }else{
                values.put("select_status",0);
            }
        }

        // If the course has no matching rows, values stays empty and nothing is written.
        if(values.size() > 0){
            contentResolver.update(VopenContentProvider.DownloadManagerHelper.getUri(), values, "download_status<>5 and course_plid=?", new String[]{plid});
        }

        if (null != preCursor){
            preCursor.close();
        }
    }

    private AdapterView.OnItemClickListener mGridViewItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> gridviewParent, View gridviewView, int gridviewPosition, long id) {
            // The adapter and item are taken from the clicked grid, so one listener serves the
            // grids of every row.
            final DownloadManagerGridViewAdapter adapter = (DownloadManagerGridViewAdapter)gridviewParent.getAdapter();
            final DownloadGridItemInfo info = (DownloadGridItemInfo)adapter.getItem(gridviewPosition);

            final int _id = (int) info._id;

            if (mEditFlag) {
				// The checkbox view, the in-memory item and the database row are all updated here,
				// so they stay in step without rebinding the grid.
				CheckBox cbSel = ((CheckBox)gridviewView.findViewById(R.id.download_grid_item_cb));
				boolean flag = true;
				if (cbSel.isChecked()) {
					flag = false;
				} else {
					flag = true;
				}
				cbSel.setChecked(flag);

                info.mSelectStatus = flag?1:0;

                setChecked(_id, flag);
            } else {
                ContentResolver contentResolver = mContext.getContentResolver();
                ContentValues values = new ContentValues();
                LoadingImageViewLayer loadingimageView= (LoadingImageViewLayer)gridviewView.findViewById(R.id.download_grid_item_thumbnail);
                TextView status = (TextView)gridviewView.findViewById(R.id.download_grid_item_status);
                ProgressBar progressView = (ProgressBar)gridviewView.findViewById(R.id.download_grid_item_progress);
                progressView.setVisibility(View.GONE);

                String plid = info.mPlid;
                int pnum = info.mPnumber;
                // Status 1 plays the file. Statuses 2 and 3 become 6 and show the paused label.
                // Statuses 4 and 6 become 2, show the waiting label, and start the service. Any
                // other status does nothing. For example, tapping an item at 6 writes 2 and starts
                // the service with its id, and tapping it again writes 6.
                switch (info.mStatus){
                    case 1:
                        //任务已下载完成，直接播放该文件
                        status.setText(mContext.getString(R.string.str_download_finish));
                        loadingimageView.setAboveLayer(android.R.color.transparent);
                        startPlay(plid, pnum);
                        break;
                    case 2:
                    case 3:
                        //暂停该任务
                        status.setText(mContext.getString(R.string.str_download_pause));
                        loadingimageView.setAboveLayer(R.drawable.download_begin);
                        info.mStatus = 6;
                        values.put("download_status", 6);
                        break;
                    case 4:
                    case 6:
                        //设置任务为等待下载，并通知service去下载文件
                        status.setText(mContext.getString(R.string.str_download_wating));
                        loadingimageView.setAboveLayer(R.drawable.download_wait);
                        info.mStatus = 2;
                        values.put("download_status", 2);
                        startDownloadService(_id);
                        break;
                    default:
                        break;
                }

                // Only status changes are written; playing writes nothing. The update is limited
                // to this row id and still skips status 5.
                if(values.size() > 0){
                    contentResolver.update(VopenContentProvider.DownloadManagerHelper.getUri(), values, "download_status<>5 and _id=" + _id, null);
                }

            }
        }
    };

    private View.OnClickListener mSelectButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tagobj = v.getTag();
            if (null != tagobj) {
                String plid = tagobj.toString();

                doSelectAllInList(plid);
                // The in-memory list and the database each work out their own toggle from their
                // own counts.
                doSelectAllInDB(plid);
            }
        }
    };

    private class ViewHolder {
        Button mSelectButton;
        SelfMeasureGridView mGridView;
    }
    
    /**
     * The row's current select_status is read again and written only when it differs from the
     * requested state, so repeated calls with the same flag do no update. If the id is missing or
     * its status is 5, nothing happens.
     */
    public void setChecked(int _id, boolean flag){
    	ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(VopenContentProvider.DownloadManagerHelper.getUri(), null, "download_status<>5 and _id=" + _id , null, null);
        
        if(null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()){
			int _select = cursor.getInt(cursor.getColumnIndex("select_status"));
			ContentValues values = new ContentValues();
			if (flag) {
				if (_select == 0) {
					values.put("select_status", 1);
				}
			} else {
				if (_select == 1) {
					values.put("select_status", 0);
				}
			}
			
			if(values.size() > 0){
				resolver.update(VopenContentProvider.DownloadManagerHelper.getUri(), values, "download_status<>5 and _id=" + _id, null);
			}
		}
        
        if (null != cursor){
            cursor.close();
        }
    }
    
    /**
     * This only stores the flag. Rows show the new mode the next time getView runs for them.
     */
    public void setEditFlag(boolean flag) {
    	mEditFlag = flag;
    }
    
    public boolean getEditFlag() {
    	return mEditFlag;
    }
    
    public void setOnSelectListener(OnSelectListener onSelectListener) {
    	this.mOnSelectListener = onSelectListener;
    }
    
    /**
     * When no listener is set, this does nothing.
     */
    private void onSelect(int position, boolean isSelect) {
        if (mOnSelectListener != null) {
            this.mOnSelectListener.onSelect(position, isSelect);
        }
    }
}
