/*
 * Shows downloaded and queued courses as a list of course groups, each holding a grid of download
 * items, and keeps those grids in step with the download engine. Course ids come from the
 * downloads table through queryCourseIds and feed a DownloadListAdapter, and a content observer on
 * the downloads URI is registered in onActivityCreated. Download callbacks from the application
 * arrive through the listener methods, which pack their arguments into messages for uiHandler,
 * while onProgressCheck repaints directly. updateItemState always changes the matching item's
 * model fields first and then repaints only views that are on screen. Selection and deletion go
 * through an action mode whose title is rebuilt from select_status sums in the database.
 */
package com.netease.vopen.tablet.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.ProgressChecker;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.adapter.DownloadListAdapter;
import com.netease.vopen.tablet.adapter.SelectionListener;
import com.netease.vopen.tablet.view.LoadingImageViewLayer;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceInfo;
import common.log.Logger;
import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.db.DownloadStatus;
import vopen.db.DownloadUris;
import vopen.db.VopenContentProvider;
import vopen.download.DownloadListener;

public class DownloadListFragment extends BaseFragment implements
        ProgressChecker, SelectionListener, DownloadListener {

    private static final String TAG = "DownloadListFragment";

    /**
     * Application object, set in onCreate; this fragment registers itself on it as progress
     * checker and download listener.
     */
    VopenApplication app;

    DownloadListAdapter downloadAdapter;

    View rootView;

    Button editButton;

    private ListView listView;

    private View loadingView;

    private View emptyView;

    private static final int MODE_LIST = 0;

    @SuppressWarnings("unused")
    private static final int MODE_GRID = 1;

    private DownloadListRefreshReceiver refreshReceiver;

    private DownloadProgressReceiver progressReceiver;

    private DownloadListObserver dataObserver;

    ContentResolver contentResolver;

    ActionMode actionMode;

    ActionMode.Callback actionModeCallback = new DownloadActionModeCallback(this);

    /**
     * Self-reference set in onCreate; the host activity is reached through it for dialogs, strings
     * and receiver unregistration.
     */
    private DownloadListFragment fragment;

    /**
     * Holds the dialog opened by startDeleteTask; because setCancelable(false) is called on it,
     * the back key does not close it.
     */
    ProgressDialog progressDialog;

    /**
     * Built with this fragment when the fragment is constructed, so it is bound to the looper of
     * the constructing thread.
     */
    private Handler handler = new DeleteDoneHandler(this);

    /**
     * Rebuilds the action mode title and delete button from the database rather than from the
     * adapter. The query keeps only rows with select_status=1 and download_status other than 5, so
     * SUM(select_status) equals the number of selected rows and SUM(total_size) is their combined
     * size; for example, three selected items of 10, 20 and 5 MB give a count of 3 and 35 MB.
     * Nothing happens while no action mode is open.
     */
    final void updateActionModeTitle() {
        if (actionMode != null) {
            Cursor cursor = contentResolver.query(DownloadUris.getUri(),
                    new String[] { "_id",
                            "SUM(select_status)",
                            "SUM(total_size)" },
                    "download_status<>5 and select_status=1", null, null);
            long totalSize = 0;
            int checkedCount = 0;
            // With a null or empty cursor the delete item keeps its previous state and the title
            // shows a count of 0 and a formatted size of 0.
            if (cursor != null && cursor.moveToFirst()) {
                checkedCount = cursor.getInt(1);
                MenuItem deleteItem = actionMode.getMenu().findItem(R.id.delete);
                if (checkedCount > 0) {
                    deleteItem.setEnabled(true);
                    deleteItem.setIcon(R.drawable.ic_menu_remove);
                    // The size is read only when something is selected; otherwise totalSize stays
                    // 0 for the title.
                    totalSize = cursor.getLong(2);
                } else {
                    deleteItem.setEnabled(false);
                    deleteItem.setIcon(R.drawable.ic_menu_remove_disable);
                }
            }
            String sizeStr = DeviceInfo.formatSize(totalSize, 2, -1);
            actionMode.setTitle(getActivity().getString(R.string.str_menu_select_info, checkedCount,
                    sizeStr));
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Leaving select mode clears select_status on every row whose download_status is not 5, so the
     * next title count is 0, and then calls loadGroups on the adapter. Entering select mode only
     * flips the adapter flag. In both cases the list is redrawn.
     */
    final void toggleSelectAll() {

        if (downloadAdapter.isSelectMode()) {
            downloadAdapter.setSelectMode(false);
            ContentValues values = new ContentValues();
            values.put("select_status", 0);
            contentResolver.update(DownloadUris.getUri(), values, "download_status<>5", null);
            downloadAdapter.loadGroups();
        } else {
            downloadAdapter.setSelectMode(true);
        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * 删除所有已选中的
     */
    final void deleteSelectedItems() {
        startDeleteTask(0);
    }

    /**
     * 删除所有下载列表内容
     */
    final void deleteAllItems() {
        startDeleteTask(1);
    }

    /**
     * Shows a modal, non-cancelable progress dialog and passes the code to DeleteTask: 0 comes
     * from deleteSelectedItems and 1 from deleteAllItems. The dialog is built on the host
     * activity, so this must run while the fragment is attached.
     */
    private void startDeleteTask(int code) {
        progressDialog = ProgressDialog.show(fragment.getActivity(), "",
                fragment.getActivity().getString(R.string.str_removeing));
        progressDialog.setCancelable(false);
        new DeleteTask(this).execute(new Integer[] { code });
    }

    /**
     * Builds the adapter from the course ids in the database and routes selection callbacks back
     * to this fragment. It reads listView and editButton, so it must run after initViews;
     * onCreateView calls initViews before onActivityCreated calls this.
     */
    private void initAdapter() {
        downloadAdapter = new DownloadListAdapter(fragment.getActivity(), this.queryCourseIds());
        downloadAdapter.setSelectionListener(this);
        listView.setAdapter(downloadAdapter);
        // Replaces the loading state that initViews set with either the list or the empty view.
        this.updateEmptyState();

        editButton.setOnClickListener(new DownloadEditClickListener(this));

    }

    /**
     * Looks up the fixed views and starts in the loading state; the empty view's no-download image
     * is set once here.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        editButton = (Button) rootView.findViewById(R.id.download_edit_button);
        editButton.setTextAppearance(fragment.getActivity(), R.style.edit_button_style);
        listView = (ListView) rootView.findViewById(R.id.download_list);

        loadingView = rootView.findViewById(R.id.download_manager_loadding);
        emptyView = rootView.findViewById(R.id.download_manager_nodata_layout);
        ((ImageView) emptyView.findViewById(R.id.no_data_view))
                .setImageResource(R.drawable.no_download);
        this.showLoading();

    }

    /**
     * 显示加载View
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

    }

    /**
     * 隐藏全屏View
     */
    private void hideEmptyView() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

    }

    /**
     * 显示没有数据的View
     */
    private void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Time of the last progress repaint in milliseconds. onProgress and updateProgressThrottled
     * write it, and onProgress reads it to keep its posts more than one second apart.
     */
    long lastUpdateTime = 0;

    public static final int STATE_NONE = 0;

    public static final int STATE_DONE = 1;

    /**
     * Gets the resolver, builds the adapter and watches the downloads URI together with every URI
     * below it (notifyForDescendants is true). An observer left from an earlier call is
     * unregistered first, so a repeated call does not leave two registered.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentResolver = getActivity().getContentResolver();
        this.initAdapter();
        if (dataObserver != null) {
            contentResolver.unregisterContentObserver(dataObserver);
        }
        dataObserver = new DownloadListObserver(this, new Handler());
        contentResolver.registerContentObserver(DownloadUris.getUri(), true,
                dataObserver);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Registers this fragment with the application as the progress checker and as a download
     * listener; onDestroy removes the download listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        app = (VopenApplication) getActivity().getApplication();
        app.setProgressListener(this);
        Log.v(TAG, "onCreate");
        app.addDownloadListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_list,
                container, false);
        initViews();
        return rootView;
    }

    /**
     * Removes the download listener and the content observer. Each receiver is unregistered only
     * when it was set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        app.removeDownloadListener(this);
        if (dataObserver != null) {
            contentResolver.unregisterContentObserver(dataObserver);
            dataObserver = null;
        }
        if (refreshReceiver != null) {
            fragment.getActivity().unregisterReceiver(refreshReceiver);
        }
        if (progressReceiver != null) {
            fragment.getActivity().unregisterReceiver(progressReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Asks the application to refresh download state each time the fragment starts; onStop pauses
     * progress updates to match.
     */
    @Override
    public void onStart() {
        super.onStart();
        app.refreshDownloadState();
    }

    @Override
    public void onStop() {
        super.onStop();
        app.pauseProgressUpdate();
    }

    /**
     * Returns one course_plid for each course that has at least one download whose status differs
     * from DOWNLOAD_NO. The subquery picks one _id per course_plid, so rows for courses A, A and B
     * yield [A, B], sorted ascending. A null or empty cursor gives an empty list.
     */
    final List queryCourseIds() {
        String where = "_id in (SELECT _id FROM t_vopen_download_manager WHERE download_status<>"
                + DownloadStatus.DOWNLOAD_NO.getValue() + " GROUP BY course_plid)";
        Cursor cursor = DbApi.queryDownloadsWhere(app, where,
                VopenContentProvider.DOWNLOAD_PROJECTION,
                null, "course_plid ASC");
        List result = new ArrayList();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result.add(cursor.getString(cursor.getColumnIndex("course_plid")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * -100 is a non-positive marker that updateItemState reads as "no explicit status".
     */
    private void updateProgress(int downloadId, int down, int total) {

        // 不指定状态时，等待中的条目会被标记为下载中
        updateItemState(downloadId, down, total, -100);

    }

    /**
     * Finds the item whose rowId matches downloadId by scanning every group's item list, stops at
     * the first match, and updates its model before any view work. A positive downloadStatus
     * overwrites the stored status; zero or less changes status 2 to 3 and leaves any other status
     * alone. For example, an item at status 2 that receives (id, 300, 1200, -100) becomes status 3
     * with 300 of 1200 bytes, and its progress bar is shown if on screen.
     */
    void updateItemState(int downloadId, int down, int total, int downloadStatus) {
        if (downloadAdapter != null && downloadAdapter.getCount() > 0) {

            int groupCount = downloadAdapter.getCount();
            for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                List downloadItems = (List) downloadAdapter.getGroup(groupIndex).second;
                int itemSize = downloadItems.size();
                for (int itemIndex = 0; itemIndex < itemSize; itemIndex++) {
                    DownloadGridItemInfo itemInfo = (DownloadGridItemInfo) downloadItems.get(itemIndex);
                    // rowId is narrowed to int before comparing, to match the int ids the download
                    // callbacks pass.
                    if ((int) itemInfo.rowId == downloadId) {
                        if (downloadStatus > 0) {
                            itemInfo.downloadStatus = downloadStatus;
                        } else if (itemInfo.downloadStatus == 2) {
                            itemInfo.downloadStatus = 3;
                        }
                        itemInfo.downloadSize = down;
                        itemInfo.totalSize = total;
                        
                        // List positions are taken as group indexes, so the row for group g is
                        // child g minus the first visible position; groups off screen get only the
                        // model change.
                        int first = listView.getFirstVisiblePosition();
                        if (groupIndex <= listView.getLastVisiblePosition()
                                && groupIndex >= first) {
                            View groupView = listView.getChildAt(groupIndex - first);
                            if (groupView != null) {
                                GridView gv = (GridView) groupView
                                        .findViewById(R.id.download_item_gridview);
                                setItemProgress(gv, itemIndex, down, total, itemInfo.downloadStatus);
                                setItemStatus(gv, itemIndex, itemInfo.downloadStatus);
                            }
                        }
                        return;
                    }
                }
            }
        }

    }

    /**
     * Sets the status text and overlay icon of a grid cell and does nothing when the cell is not
     * on screen. The background is reset first, so only status 1 ends with the playing background;
     * statuses not listed, such as 5, keep their text and icon.
     */
    private void setItemStatus(GridView gv, int index, int status) {
        if (null != gv && index <= gv.getLastVisiblePosition() && index >= gv.getFirstVisiblePosition()) {
            View item = gv.getChildAt(index - gv.getFirstVisiblePosition());
            LoadingImageViewLayer thumbnail = (LoadingImageViewLayer) item
                    .findViewById(R.id.download_grid_item_thumbnail);
            TextView tvStatus = (TextView) item.findViewById(R.id.download_grid_item_status);
            View thumbnailLayout = item.findViewById(R.id.download_grid_item_thumbnail_layout);
            thumbnailLayout.setBackgroundResource(R.drawable.video_all_course_item_bg);
            switch (status) {
                case 1:
                    tvStatus.setText(R.string.str_download_finish);
                    thumbnail.setTopDrawable(android.R.color.transparent);
                    thumbnailLayout.setBackgroundResource(R.drawable.video_all_course_item_playing_bg);
                    break;
                case 2:
                    tvStatus.setText(R.string.str_download_wating);
                    thumbnail.setTopDrawable(R.drawable.download_wait);
                    break;
                case 3:
                    tvStatus.setText(R.string.str_downloading);
                    thumbnail.setTopDrawable(R.drawable.download_pause);
                    break;
                case 4:
                    tvStatus.setText(R.string.str_download_failed);
                    thumbnail.setTopDrawable(R.drawable.download_begin);
                    break;
                case 6:
                    tvStatus.setText(R.string.str_download_pause);
                    thumbnail.setTopDrawable(R.drawable.download_begin);
                    break;
                case 7:
                    tvStatus.setText(R.string.str_download_failed_not_enough_volume);
                    thumbnail.setTopDrawable(R.drawable.download_begin);
                    break;
                case 8:
                    tvStatus.setText(R.string.str_download_failed_video_error);
                    thumbnail.setTopDrawable(R.drawable.download_begin);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills a grid cell's progress bar and size text and skips cells that are off screen. The bar
     * is visible only at status 3. Progress is scaled to 0..1000 with long arithmetic so large
     * byte counts do not overflow int: down 300 and total 1200 give 250. When total is 0 or less,
     * the bar keeps its old values and no division happens.
     */
    private void setItemProgress(GridView gv, int index, int down, int total, int status) {
        if (gv != null && index <= gv.getLastVisiblePosition() && index >= gv.getFirstVisiblePosition()) {
            View item = gv.getChildAt(index - gv.getFirstVisiblePosition());
            ProgressBar pb = (ProgressBar) item.findViewById(R.id.download_grid_item_progress);
            if (status == 3) {
                pb.setVisibility(View.VISIBLE);
            } else {
                pb.setVisibility(View.GONE);
            }
            TextView tvSize = (TextView) item.findViewById(R.id.download_grid_item_size);
            if (total > 0) {
                pb.setMax(1000);
                pb.setProgress((int) ((long) 1000 * down / total));
            }
            String strTotal = DeviceInfo.formatSize(total, 2, -1);
            String strDown = DeviceInfo.formatSize(down, 2, -1);
            // Finished items show only the total size; all others show downloaded and total sizes
            // through str_download_size.
            if (status == 1) {
                tvSize.setText(strTotal);
            } else {
                tvSize.setText(fragment.getActivity().getString(R.string.str_download_size,
                        strDown, strTotal));
            }
        }
    }

    /**
     * Sets the check box on each child view the grid currently holds; cells that are not laid out
     * are not touched.
     */
    private void setAllChecked(GridView currentGV, boolean checked) {
        if (currentGV != null) {
            int count = currentGV.getChildCount();
            for (int i = 0; i < count; i++) {
                View item = currentGV.getChildAt(i);
                ((CheckBox) item.findViewById(R.id.download_grid_item_cb))
                        .setChecked(checked);

            }
        }
    }

    /******************************************* 更新数据 *******************************************/

    final void updateDownloadState(DownloadStatus state, int downloadId, int down, int total) {
        // Passes the enum's numeric value, which updateItemState stores on the item when it is
        // positive.
        updateItemState(downloadId, down, total, state.getValue());

    }

    /**
     * Repaints the current download from the application's static size snapshot.
     */
    final void refreshSpaceInfo(int type) {
        updateProgress(BaseApplication.getCurrentDownloadId(), BaseApplication.getCurrentDownloadSize(),
                BaseApplication.getCurrentTotalSize());

    }

    /**
     * Switches between the list with its edit button and the empty view; this is skipped while an
     * action mode is open.
     */
    final void updateEmptyState() {
        if (actionMode == null) {
            if (downloadAdapter == null || downloadAdapter.getCount() <= 0) {
                editButton.setVisibility(View.GONE);
                showEmptyView();
            } else {
                editButton.setVisibility(View.VISIBLE);
                hideEmptyView();
            }
        }
    }

    /**
     * Repaints on every call; it only records lastUpdateTime, which onProgress checks to space out
     * its own messages.
     */
    final void updateProgressThrottled(int downloadId, int current, int total) {
        this.updateProgress(downloadId, current, total);
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * These are the message codes that the listener callbacks below post to uiHandler.
     */
    static final int MSG_ADD_DOWNLOAD = 1;

    static final int MSG_START_DOWNLOAD = 2;

    static final int MSG_PROGRESS = 3;

    static final int MSG_STATUS = 4;

    /**
     * The listener callbacks pack their arguments into messages for this handler instead of
     * touching views, and send each one to the front of the queue.
     */
    private Handler uiHandler = new DownloadMessageHandler(this);

    /**
     * The confirm button passes caller on to DownloadDialogClickListener; the cancel button uses a
     * listener built with only this fragment.
     */
    void showDeleteOrClearDialog(int messageResid, int caller) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.confirm, new DownloadDialogClickListener(this, caller))
                .setNegativeButton(R.string.cancel, new DownloadNoopClickListener(this))
                .setMessage(messageResid).show();
    }

    /**
     * Posts a progress message only when more than 1000 ms have passed since the last repaint and
     * the application's current download size equals its total size. Example: with the last
     * repaint at t=0, a call at t=1500 with size equal to total posts and resets the stamp, while
     * a call at t=800 is dropped. The id is sent as a String.
     */
    @Override
    public void onProgress(int downloadId) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > 1000L
                && VopenApplication.getCurrentDownloadSize() == VopenApplication.getCurrentTotalSize()) {
            lastUpdateTime = System.currentTimeMillis();
            Message message = new Message();
            message.what = MSG_PROGRESS;
            message.obj = String.valueOf(downloadId);
            uiHandler.sendMessageAtFrontOfQueue(message);
        }
    }

    /**
     * cid is treated as a list position: the visible group row at that position has every grid
     * check box set to selected, and rows off screen are skipped.
     */
    @Override
    public void onItemSelectChanged(int cid, boolean selected) {
        if (listView != null) {
            int first = listView.getFirstVisiblePosition();
            if (cid <= listView.getLastVisiblePosition() && cid >= first) {
                View groupView = listView.getChildAt(cid - first);
                if (groupView != null) {
                    GridView gv = (GridView) groupView
                            .findViewById(R.id.download_item_gridview);
                    setAllChecked(gv, selected);
                }
            }
        }

    }

    /**
     * Failure statuses pause progress polling before the update is queued. The arguments travel as
     * one comma-separated string with the status value first; for example, status value 6, id 12
     * and 300 of 1200 bytes become "6,12,300,1200".
     */
    @Override
    public void onStatusChanged(DownloadStatus status, int downloadId, int down,
            int total) {
        if (status == DownloadStatus.DOWNLOAD_FAILED
                || status == DownloadStatus.DOWNLOAD_FAILED_NOT_ENOUGH_SDCARD_VOLUME
                || status == DownloadStatus.DOWNLOAD_FAILED_VIDEO_ERROR) {
            app.pauseProgressUpdate();
        }
        String objStr = status.getValue() + "," + downloadId + "," + down + "," + total;
        Message message = new Message();
        message.what = MSG_STATUS;
        message.obj = objStr;
        uiHandler.sendMessageAtFrontOfQueue(message);

    }

    /**
     * When this fragment's view is gone or not visible, or current has reached total, the method
     * pauses the application's progress updates and returns false. Otherwise it repaints the item
     * and returns true.
     */
    @Override
    public boolean onProgressCheck(int downloadId, int current, int total) {
        Logger.error(TAG, "mDownloadCurrrentSize " + current + "," + total);
        if (fragment.getView() == null || fragment.getView().getVisibility() != View.VISIBLE) {
            app.pauseProgressUpdate();
            return false;
        }
        if (current >= total) {
            app.pauseProgressUpdate();
            return false;
        }
        this.updateProgress(downloadId, current, total);
        return true;
    }

    /**
     * The list is passed on unchanged as the message object.
     */
    @Override
    public void onAddDownloadBean(List orderId) {
        Log.v(TAG, "onAddDownloadBean");
        Message message = new Message();
        message.what = MSG_ADD_DOWNLOAD;
        message.obj = orderId;
        uiHandler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * Queues the id, downloaded size and total size as one "id,down,total" string.
     */
    @Override
    public void onStartDownload(int downloadId, int down, int total) {
        Log.v(TAG, "onStartDownload down = " + down);
        String objStr = downloadId + "," + down + "," + total;
        Message message = new Message();
        message.what = MSG_START_DOWNLOAD;
        message.obj = objStr;
        uiHandler.sendMessageAtFrontOfQueue(message);

    }

    /**
     * Reloads the course ids into the adapter's own list in place, then rebuilds the groups and
     * redraws. Nothing happens when there is no adapter yet.
     */
    public void refreshList(List plidList) {
    	if(downloadAdapter!=null){
    		List oldList = downloadAdapter.getItems();
    		oldList.clear();
    		oldList.addAll(queryCourseIds());
    		downloadAdapter.loadGroups();
    		downloadAdapter.notifyDataSetChanged();
    	}
    }

}
