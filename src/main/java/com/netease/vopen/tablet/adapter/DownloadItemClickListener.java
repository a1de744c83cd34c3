/*
 * Handles taps on a tile in a course's download grid. In select mode a tap flips the tile's
 * checkbox and writes the new state to the item and, through the adapter, to its database row.
 * Otherwise the item's download status picks the action: status 1 opens the player, statuses 2 and
 * 3 pause, and statuses 4, 6, 7 and 8 queue the item and start the download service. Status
 * changes are written to the download row, and the application is then told to refresh its
 * download state.
 */
package com.netease.vopen.tablet.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageViewLayer;

import vopen.app.BaseApplication;
import vopen.db.DownloadUris;

class DownloadItemClickListener implements AdapterView.OnItemClickListener{

    final DownloadListAdapter owner;

    DownloadItemClickListener(DownloadListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The grid's adapter must be a DownloadGridAdapter, or this cast throws; the row id is
        // narrowed to int because both the select update and the download service take an int id.
        DownloadGridItemInfo item = (DownloadGridItemInfo) ((DownloadGridAdapter)parent.getAdapter()).getItem(position);
        int itemId = (int) item.rowId;
        if(owner.selectMode){
            // select status change.
            CheckBox cb = (CheckBox) view.findViewById(R.id.download_grid_item_cb);
            boolean checked = !cb.isChecked();
            cb.setChecked(checked);
            // Stored select state is 1 for checked and 0 otherwise, the same values toggleGroup
            // sums.
            int status = 0;
            if(checked){
                status = 1;
            }
            item.selectStatus = status;
            owner.setItemSelected(itemId, checked);
        }else{
            // download or playable stuff.
            ContentResolver resolver = owner.context.getContentResolver();
            ContentValues cv = new ContentValues();
            LoadingImageViewLayer layer = (LoadingImageViewLayer) view.findViewById(R.id.download_grid_item_thumbnail);
            TextView stv = (TextView) view.findViewById(R.id.download_grid_item_status);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.download_grid_item_progress);
            // The progress bar is hidden on every tap outside select mode, whatever the status.
            pb.setVisibility(View.GONE);
            
            String courseId = item.courseId;
            int pageNumber = item.pageNumber;
            
            switch(item.downloadStatus){
            case 1:
                stv.setText(owner.context.getString(R.string.str_download_finish));
                layer.setTopDrawable(android.R.color.transparent);
                owner.openPlayer(courseId, pageNumber);
                break;
            case 2:
                // already wait for downloading. to pause
                item.downloadStatus = 6;
                stv.setText(owner.context.getString(R.string.str_download_pause));
                layer.setTopDrawable(R.drawable.download_begin);
                
                cv.put("download_status", 6);
                
                break;
            case 3:
                // is downloading, to pause.
                item.downloadStatus = 6;
                stv.setText(owner.context.getString(R.string.str_download_pause));
                layer.setTopDrawable(R.drawable.download_begin);
                
                cv.put("download_status", 6);
                // Pausing a running download also saves how much has been fetched so far.
                cv.put("download_size", BaseApplication.getCurrentDownloadSize());
                
                break;
            case 4:
            case 6:
            case 7:
            case 8:
                // pause to start downloading
                item.downloadStatus = 2;
                stv.setText(owner.context.getString(R.string.str_download_wating));
                layer.setTopDrawable(R.drawable.download_wait);
                
                cv.put("download_status", 2);
                
                // The service is started before the row is updated to status 2 below.
                owner.startDownload(itemId);
                break;
                
            }
            
            // update data and notify UI.
            if(cv.size() > 0){
                // Status 1 and any unlisted status leave cv empty, so nothing is written; the
                // where clause targets only this row id and skips it if its status is 5.
                resolver.update(DownloadUris.getUri(), cv, "download_status"+"<>"+5+" and "+"_id"+"="+itemId, null);
                owner.app.refreshDownloadState();
            }
        }
    }
}
