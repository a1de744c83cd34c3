/*
 * Backs a list with one row per course, each row holding a grid of that course's download items.
 * At construction and on loadGroups, download rows whose status is not DOWNLOAD_NO are read sorted
 * by course key and split into groups of item objects; getView gives each row a fresh grid adapter
 * over its group. Two listeners share this adapter's package fields: the button listener calls
 * toggleGroup then updateGroupSelectStatus, and the grid listener reads selectMode and calls
 * setItemSelected, openPlayer or startDownload. Selection lives both in the item objects and in
 * the select_status column, and the methods here update each separately.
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
import android.widget.Toast;

import com.netease.util.VoteTag;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.view.SelfMeasureGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vopen.util.FileUtil;
import vopen.db.DbApi;
import vopen.db.DownloadStatus;
import vopen.db.DownloadUris;
import vopen.db.VopenContentProvider;
import vopen.download.DownloadService;

public class DownloadListAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    
    /**
     * Pairs of course key and that course's item list, in ascending key order; getView and
     * toggleGroup index it by row position.
     */
    private List groups;
    
    /**
     * Backing list for the rows; each element's toString is used as the row's course key on the
     * all-select button.
     */
    private List items;
    
    Context context;
    
    private ContentResolver resolver; 
    
    private SelectionListener selectionListener;
    
    private AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);
    
    private View.OnClickListener buttonClickListener = new DownloadButtonClickListener(this);
    
    /**
     * Read by the grid click listener and by getView to choose between selecting and downloading.
     */
    boolean selectMode = false;
    
    VopenApplication app;
    
    public DownloadListAdapter(Context context, List items) {
        // The context must be an Activity whose application is a VopenApplication, or these casts
        // throw.
        app = (VopenApplication) ((Activity)context).getApplication();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.groups = new ArrayList();
        resolver = this.context.getContentResolver();
        // Groups are built here, so the list has data before the first getView.
        loadGroups();
    }
    
    public VoteTag getGroup(int index) {
        return (VoteTag) groups.get(index);
    }
    
    public List getItems() {
        return items;
    }
    
    /**
     * Flips a whole course's in-memory selection: if any item is unselected, all become selected,
     * otherwise all are cleared. For example, statuses 1,0,1 sum to 2 against 3 items, so all
     * become 1 and the listener hears true; 1,1,1 sum to 3, so all become 0 and it hears false. An
     * unknown key changes nothing and notifies no one. Stored rows are not touched here.
     */
    void toggleGroup(String plid) {
        boolean changed = false;
        List target = null;
        int index = -1;
        int len = groups.size();
        for(int i = 0; i < len; i++) {
            VoteTag vt = (VoteTag) groups.get(i);
            String key = (String) vt.first;
            if(key.equals(plid)){
                index = i;
                target = (List) vt.second;
                break;
            }
        }
        
        if(null != target){
            int totalSize = target.size();
            // The sum counts selected items only while every status is 0 or 1.
            int sumValue = 0;
            for(DownloadGridItemInfo  info : (List<DownloadGridItemInfo>) target){
                sumValue += info.selectStatus;
            }
            
            if(totalSize > sumValue){
                for(Iterator iter = target.iterator(); iter.hasNext();){
                    ((DownloadGridItemInfo) iter.next()).selectStatus = 1;
                }
                changed = true;
            } else{
                for(Iterator iter = target.iterator(); iter.hasNext();){
                    ((DownloadGridItemInfo) iter.next()).selectStatus = 0;
                }
            }
            
            if(index != -1){
                notifySelectChanged(index, changed);
            }
        }
    }
    
    /**
     * Starts the player only when a local file path is found for the course and part; otherwise it
     * shows a short toast and does nothing else.
     */
    void openPlayer(String id, int pnumber){
        String ndf = FileUtil.getDownloadedFilePath(context, id, pnumber, true);
        if(!TextUtils.isEmpty(ndf)){
            Intent intent = new Intent(context, VopenPlayActivity.class);
            Bundle b = new Bundle();
            b.putString("vopen_video_detail_plid", id);
            b.putInt("vopen_video_detail_pnum", pnumber);
            intent.putExtras(b);
            context.startActivity(intent);
        }else{
            Toast.makeText(context, R.string.downloaded_course_not_exist, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Passes the download row id to the download service under the key _id.
     */
    void startDownload(int id) {
        Intent intent = new Intent(app, DownloadService.class);
        intent.putExtra("_id", id);
        app.startService(intent);
    }

    /**
     * Reports a group's new all-selected flag; without a listener the change goes unreported.
     */
    private void notifySelectChanged(int index, boolean status){
        if(null != selectionListener){
            selectionListener.onItemSelectChanged(index, status);
        }
    }
    
    /**
     * Applies toggleGroup's rule to the stored rows of one course: if fewer are selected than
     * exist, the whole course is marked selected, else cleared. It reads the database, which
     * toggleGroup does not write, so both decisions start from the state before the click. No
     * matching rows means no change.
     */
    void updateGroupSelectStatus(String plid){
        StringBuffer sbf = new StringBuffer();
        sbf.append("download_status").append("<>").append(DownloadStatus.DOWNLOAD_NO.getValue());
        sbf.append(" and ");
        sbf.append("course_plid").append("=?");
        
        String where = sbf.toString();
        String[] args = new String[] { plid };
        String order = "course_plid" + " ASC";
        
        Cursor cursor = DbApi.queryDownloadsWhere(context, where, VopenContentProvider.DOWNLOAD_PROJECTION, args, order);
        if(null != cursor && cursor.moveToFirst()){
            int index = -1;
            int pagecount = cursor.getCount();
            int selectCount = 0;
            do{
                index = cursor.getColumnIndex("select_status");
                selectCount += cursor.getInt(index);
            }while(cursor.moveToNext());
            
            
            if(pagecount > selectCount){
                // 全选
                DbApi.setCourseSelectAll(context, plid, true);
            }else{
                // 取消全选
                DbApi.setCourseSelectAll(context, plid, false);
            }
        }
        
        // The cursor is closed whether or not it had rows.
        if(null != cursor){
            cursor.close();
            cursor = null;
        }
    }

   
    /**
     * Writes one row's select_status, skipping rows whose download_status is 5. The column is
     * updated only when it actually changes: true over a stored 0 writes 1, while true over a
     * stored 1 writes nothing.
     */
    public void setItemSelected(int id, boolean status){
        ContentResolver resolver = context.getContentResolver();
        StringBuffer sbf = new StringBuffer();
        sbf.append("download_status").append("<>").append(5);
        sbf.append(" and ").append("_id").append("=").append(id);
        
        Cursor cursor = resolver.query(DownloadUris.getUri()
                ,null, sbf.toString(), null, null);
        if(null != cursor && cursor.getCount() > 0){
            if(cursor.moveToFirst()){
                
                int oldstatus = cursor.getInt(cursor.getColumnIndex("select_status"));
                ContentValues cv = new ContentValues();
                if(status && oldstatus == 0){
                    cv.put("select_status", 1);
                }else if(!status && oldstatus == 1){
                    cv.put("select_status", 0);
                }
                
                if(cv.size() > 0){
                    resolver.update(DownloadUris.getUri(), cv, sbf.toString(), null);
                }
            }
        }
        
        if(null != cursor){
            cursor.close();
            cursor = null;
        }
    }
    
    public void setSelectionListener(SelectionListener listener){
        this.selectionListener = listener;
    }

    /**
     * Only stores the flag; rows show or hide the checkboxes and button on their next getView, so
     * the caller must refresh the list.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Rebuilds groups from scratch. Because rows arrive sorted by course key, a change of key
     * closes the previous group and starts a new one, and the last row closes the final group. For
     * keys A,A,B the first A opens a group, B stores [A,A] and opens [B], and the last row stores
     * [B]. An empty or missing cursor leaves groups empty.
     */
    public void loadGroups(){
        StringBuffer sbf = new StringBuffer();
        sbf.append("download_status");
        sbf.append("<>").append(DownloadStatus.DOWNLOAD_NO.getValue());
        
        String where = sbf.toString();
        String order = "course_plid" + " ASC";
        
        Cursor cursor = DbApi.queryDownloadsWhere(context, where, VopenContentProvider.DOWNLOAD_PROJECTION, null, order);
        List group = null;
        String groupKey = "";
        groups.clear();
        if(null != cursor && cursor.moveToFirst()){
            int index = -1;
            do{
                index = cursor.getColumnIndex("course_plid");
                String plid = cursor.getString(index);
                if(!groupKey.equals(plid)){
                    // a new group.
                    if(null != group && !TextUtils.isEmpty(groupKey)){
                        VoteTag vote = new VoteTag(groupKey, group);
                        groups.add(vote);
                    }
                    groupKey = plid;
                    group = new ArrayList();
                }
                
                DownloadGridItemInfo item = new DownloadGridItemInfo();
                index = cursor.getColumnIndex("_id");
                item.rowId = cursor.getInt(index);
                index = cursor.getColumnIndex("download_size");
                item.downloadSize = cursor.getInt(index);
                index = cursor.getColumnIndex("course_thumbnail");
                item.thumbnail = cursor.getString(index);
                item.courseId = plid;
                index = cursor.getColumnIndex("course_pnumber");
                item.pageNumber = cursor.getInt(index);
                index = cursor.getColumnIndex("download_url");
                item.downloadUrl = cursor.getString(index);
                index = cursor.getColumnIndex("select_status");
                item.selectStatus = cursor.getInt(index);
                index = cursor.getColumnIndex("total_size");
                item.totalSize = cursor.getInt(index);
                index = cursor.getColumnIndex("download_status");
                item.downloadStatus = cursor.getInt(index);
                index = cursor.getColumnIndex("course_name");
                item.courseName = cursor.getString(index);
                
                group.add(item);
                
                if(cursor.isLast() && null != group){
                    VoteTag vote = new VoteTag(plid, group);
                    groups.add(vote);
                }
                
            }while(cursor.moveToNext());
        }
        
        if(null != cursor){
            cursor.close();
            cursor = null;
        }
    }
    
    public boolean isSelectMode() {
        return selectMode;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view gets its holder and listeners once; reused views keep them.
        if(null == convertView){
            convertView = inflater.inflate(R.layout.download_list_item, null);
            GroupViewHolder holder = new GroupViewHolder(this);
            holder.button = (Button) convertView.findViewById(R.id.download_item_all_select_button);
            holder.gridView = (SelfMeasureGridView) convertView.findViewById(R.id.download_item_gridview);
            
            holder.button.setTextAppearance(context, R.style.edit_button_style);
            holder.button.setOnClickListener(buttonClickListener);
            
            holder.gridView.setOnItemClickListener(itemClickListener);
            
            convertView.setTag(holder);
        }
        
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        // Tag read back by the all-select button listener as the course key.
        String id = getItem(position).toString();
        
        List groupItems = (List) ((VoteTag) groups.get(position)).second;
        // A new grid adapter is made on every bind, so the grid always shows the current objects
        // in this row's group.
        DownloadGridAdapter adapter = new DownloadGridAdapter(context, groupItems);
        holder.gridView.setAdapter(adapter);
        holder.button.setTag(id);
        // Checkboxes in the grid and the all-select button appear only in select mode.
        if(selectMode){
            adapter.setSelectionVisible(true);
            holder.button.setVisibility(View.VISIBLE);
        }else{
            adapter.setSelectionVisible(false);
            holder.button.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        
        return convertView;
    }

    
}
