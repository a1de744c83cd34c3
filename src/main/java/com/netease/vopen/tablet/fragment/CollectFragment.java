/*
 * Shows the collected courses in a grid and keeps them in step with the server. Rows come from a
 * content-provider cursor over the no-login collect table, or over the user course table filtered
 * by user id, depending on the login state read from the application. Each non-empty load queries
 * the app's course list, whose result updates collect status and, when logged in, starts a remote
 * sync. Deletion runs through an action mode. Receivers and a content observer trigger reloads,
 * and one API callback routes results by stored task id.
 */
package com.netease.vopen.tablet.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.callback.IntCallback;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.model.CollectModelInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.LoginActivity;
import com.netease.vopen.tablet.activity.RegisterActivity;
import com.netease.vopen.tablet.activity.VopenMainActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.adapter.CollectCursorAdapter;
import common.log.Logger;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.db.CollectInfo;
import vopen.db.NoLoginCollectTable;
import vopen.db.DownloadDao;
import vopen.db.UserCourseTable;
import vopen.db.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectFragment extends BaseFragment implements View.OnClickListener,IntCallback{
    /**
     * Action of the broadcast that onCollectDataChanged sends after each check.
     */
    public static final String ACTION_COLLECT_DATA_CHANGE = "com.netease.vopen.COLLECT_DATA_CHANGE";

    Context mContext;
    private GridView mGridView;
    private LinearLayout mNoDataLayout;
    private View mContentLayout;
    Button mEditButton;
    private Button mLoginButton;
    private Button mSyncButton;
    private TextView mRegisterText;
    View mRootView;

    /**
     * Login flag and account copied from the application by refreshLoginState. They decide which
     * table, user id and path every query, delete and sync uses.
     */
    boolean mLoggedIn;
    String mUserId;
    CollectCursorAdapter mAdapter;
    ProgressDialog mLoadingDialog;
    ProgressDialog mSyncDialog;
    /**
     * Play ids chosen for deletion; deleteSelected clears and refills this list on each call and
     * passes it to the upload.
     */
    List mSelectedIds = new ArrayList();

    /**
     * Current managed cursor. The content observer is moved to each new cursor on reload and
     * removed from this one in onDestroy.
     */
    Cursor mCursor;
    /**
     * Non-null only while the selection action mode is active.
     */
    ActionMode mActionMode;

    /**
     * Ids of the pending upload, remote sync and course-list query. Each API handler acts only
     * when the task id matches, and sets the id to 0 once handled.
     */
    int mSyncTaskId;
    int mRemoteTaskId;
    private int mLocalTaskId;
    private static int sActionType = -1;
    /**
     * Delete modes: TYPE_ONLINE deletes the adapter's selected items; TYPE_LOCAL deletes every
     * collect of the logged-in user, or every row of the no-login table.
     */
    private static final int TYPE_ONLINE = 0;
    private static final int TYPE_LOCAL  = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        // The three receivers stay registered from here until onDestroy, including while the
        // fragment is off screen.
        mContext.registerReceiver(mLoginReceiver, new IntentFilter("com.netease.vopen.ACTION_LOGIN"));

        mContext.registerReceiver(mSyncReceiver, new IntentFilter("com.netease.vopen.tablet.SYNCDATA"));

        mContext.registerReceiver(mCollectReceiver, new IntentFilter("com.netease.vopen.tablet.docollect"));

        // No view exists yet, so this only sets the login fields; onActivityCreated runs it again
        // to fill in the header.
        refreshLoginState();

        // The task callback is added once per fragment instance and removed in onDestroy.
        ApiClient.getInstance().addCallback(mTaskCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.my_collect_fragment, null);
        mGridView = (GridView)mRootView.findViewById(R.id.grid_my_collect_layout);
        mEditButton = (Button)mRootView.findViewById(R.id.btn_edit_collect_data);
        mEditButton.setTextAppearance(mContext,R.style.edit_button_style);
        mLoginButton = (Button)mRootView.findViewById(R.id.btn_login);
        mSyncButton = (Button)mRootView.findViewById(R.id.btn_sync);

        mContentLayout = mRootView.findViewById(R.id.rel_collect_content_layout);
        mNoDataLayout = (LinearLayout)mRootView.findViewById(R.id.lin_collect_content_nodata_layout);
        ((ImageView) mNoDataLayout.findViewById(R.id.no_data_view)).setImageResource(R.drawable.no_collect);
        mRegisterText = (TextView)mRootView.findViewById(R.id.text_quick_register);

        mGridView.setOnItemClickListener(mItemClickListener);
        mEditButton.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mSyncButton.setOnClickListener(this);
        mRegisterText.setOnClickListener(this);

        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views now exist, so the header is updated and the first load queries with fresh login
        // state.
        refreshLoginState();
        loadCollectData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mContext.unregisterReceiver(mLoginReceiver);
        mContext.unregisterReceiver(mSyncReceiver);
        // Removes the observer from the latest cursor, which loadCollectData keeps current.
        mCursor.unregisterContentObserver(mDataObserver);
        mContext.unregisterReceiver(mCollectReceiver);

        ApiClient.getInstance().removeCallback(mTaskCallback);
    }

    @Override
    public void onClick(View v) {
        if(v == mEditButton) {

            Logger.info("CollectFragment","click collect edit button.....");
            // Editing starts only when no action mode is running. Starting it also disables the
            // edit button through toggleEditMode, so a second tap cannot open another mode.
            if(mActionMode == null) {
                ((SherlockFragmentActivity)getActivity()).startActionMode(mActionModeCallback);
                mRootView.setSelected(true);
                toggleEditMode();
            }

        } else if(v == mLoginButton) {
            // The same button logs out or opens the login screen depending on mLoggedIn;
            // refreshLoginState sets its label to match.
            if(mLoggedIn) {
                // do logout
                DownloadDao.clearLoginData(mContext);
            } else {
                // do gologin
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        } else if(v == mRegisterText){
            Intent intent = new Intent(mContext, RegisterActivity.class);
            intent.putExtra("quick", true);
            startActivity(intent);
        } else if(v == mSyncButton) {
        	// do sync remote...
        	startRemoteLoad();
        }
    }

    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onCollectDataChanged runs before refreshLoginState, so it checks for collects with
            // the previous user id and login flag. The list is then reloaded for the new account.
            Logger.error("CollectFragment","onreceive...");
            // reset title
            onCollectDataChanged();
            refreshLoginState();
            loadCollectData();
        }
    };

    private BroadcastReceiver mCollectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.error("CollectFragment","onreceive mCollectReceiver ...");
            refreshLoginState();
            loadCollectData();
        }
    };

    /**
     * Any change to the data behind the current cursor triggers a full reload, which builds a new
     * cursor and adapter.
     */
    private ContentObserver mDataObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(final boolean selfUpdate) {
            loadCollectData();
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid positions map directly to cursor rows, so the course_plid of that row is the
            // clicked course's play id.
            Cursor cursor = mCursor;
            cursor.moveToPosition(position);
            int index = cursor.getColumnIndex("course_plid");
            String playId = cursor.getString(index);

            // In selection mode a click toggles the item in the adapter and passes the new
            // selection size to onValue to update the title and delete item. Otherwise it opens
            // the player with that play id.
            if(mAdapter.isSelectionMode()) {
                Logger.info("CollectFragment","selection mode...");
                String tag = String.valueOf(view.getTag(R.id.tag_position));
                view.setSelected(mAdapter.isSelected(tag));
                mAdapter.setSelected(view,playId);
                onValue(mAdapter.getSelectedItems().size());
            } else {
                Logger.info("CollectFragment","not selection mode..");

                // start play activity
                Intent intent = new Intent(mContext, VopenPlayActivity.class);
                intent.putExtra("vopen_video_detail_plid", playId);
                startActivity(intent);
            }

        }
    };

    /**
     * Action mode holding a single delete item. However the mode ends, onDestroyActionMode turns
     * selection mode off again.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        /** Invoked once when the contextual mode is created. */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_select, menu);
            mActionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        /** Invoked when an action item is clicked. */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.delete:
                    // Delete does nothing with an empty selection; otherwise deleteSelected
                    // chooses the online or local path.
                    if(mAdapter.getSelectedItems().size() > 0) {
                        mAdapter.setIntCallback(CollectFragment.this);
                        deleteSelected(CollectFragment.TYPE_ONLINE);
                    }
                    return true;
                default:
                    return false;
            }
        }

        /** Invoked when the user exits the contextual mode. */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing mActionMode lets the edit button start a new action mode.
            mActionMode = null;
            mRootView.setSelected(false);
            toggleEditMode();
        }
    };

    /**
     * Rebuilds the cursor and adapter for the current login state. The observer is detached from
     * the old cursor first, so it no longer triggers reloads. When logged out every no-login row
     * is read; when logged in only rows whose user_id equals mUserId. The row count chooses the
     * content or empty view, and a non-empty result also starts the course-list query.
     */
    final void loadCollectData() {
        if (mCursor != null) {
            mCursor.unregisterContentObserver(mDataObserver);
        }
        mCursor = null;

        String[] projection = new String[] {
                "_id",
                "course_plid",
                "course_img",
                "course_title",
                "course_playcount",
                "course_translatecount",
                "data_time",
                "course_new_translate_num"
        };

        Uri uri = NoLoginCollectTable.getUri();
        String selectClause = null;
        String[] selectArgs = null;

        if(mLoggedIn) {
            uri = UserCourseTable.getUri();
            selectClause = "user_id = ?";
            selectArgs = new String[] { mUserId };
        }

        mCursor = getActivity().managedQuery(
                uri,
                projection,
                selectClause,
                selectArgs,
                null);

        mCursor.registerContentObserver(mDataObserver);

        mAdapter = new CollectCursorAdapter(mContext, mCursor, true);
        mAdapter.setIntCallback(this);
        mGridView.setAdapter(mAdapter);

        // fetch remote data & show content if any data
        if(mCursor.getCount() > 0) {
            showContent();
            loadCollectList(mLoggedIn, mUserId);
        } else {
            showNoData();
        }
    }

    /**
     * Cancels any pending upload and closes its dialog, then shows the sync dialog again. It sends
     * the ids with the logged-in user's token, or an empty token when no login info exists.
     * onUploadCollects writes the returned list to the database.
     */
    private void uploadCollects(List ids) {
        finishSync();
        showSyncDialog();
        UserInfo user = ((VopenApplication) VopenApplication.getInstance()).getLoginInfo();
        String token;
        if (user != null) {
            token = user.token;
        } else {
            token = "";
        }
        mSyncTaskId = ApiClient.getInstance().uploadCollects(
                mContext, mUserId, ids, token);
    }

    /**
     * Cancels the previous course-list query first, so only the latest load's result matches
     * mLocalTaskId.
     */
    private void loadCollectList(boolean remoteFlag, String userId) {
        cancelLocalTask();
        List ids = ((VopenApplication) getActivity().getApplication()).getCourseList().getCourseList();
        mLocalTaskId = ApiClient.getInstance().queryCollects(ids,userId);
    }

    /**
     * When no collects remain for the current user and login state, it ends any action mode and
     * shows the empty view; otherwise it shows the content. The change broadcast is sent in both
     * cases.
     */
    final void onCollectDataChanged() {
        if(!DownloadDao.hasCollects(mContext, mUserId,mLoggedIn)) {
            // finish action mode
            if(mActionMode != null) mActionMode.finish();

            // show no data view
            showNoData();
        } else {
            showContent();
        }

        Intent intent = new Intent(ACTION_COLLECT_DATA_CHANGE);
        mContext.sendBroadcast(intent);
    }

    /**
     * Gathers the play ids to delete, then removes them on the server or locally. Logged in with a
     * network, the ids go to uploadCollects and the database changes only when the server answers.
     * Otherwise rows are deleted at once, the selection is cleared and a success toast shows. Any
     * running action mode is finished in every case.
     */
    final void deleteSelected(int actionType) {
    	Logger.error("CollectFragment","login:"+mLoggedIn+" userid:"+mUserId);
        boolean networkState = ConnectivityUtil.isNetworkAvailable(mContext);
        sActionType = actionType;
        // Login state is re-read here, so the path choice below uses the current state.
        refreshLoginState();
        mSelectedIds.clear();
        if(actionType == TYPE_ONLINE){
            Map map = mAdapter.getSelectedItems();

            if(map.size() > 0) {
                int i=0;
                for(Object key : map.keySet()) {
                    CollectModelInfo item = (CollectModelInfo) map.get(key);
                    mSelectedIds.add(item.playId);

                    i++;
                }

            }
        }else if(TYPE_LOCAL == actionType){
            List<CollectInfo> infos;
            if(mLoggedIn) {
                infos = DownloadDao.getUserCollects(mContext,mUserId) ;
            } else {
                infos = DownloadDao.getLocalCollects(mContext);
            }
            if(null != infos && infos.size() > 0){
                for(CollectInfo collect : infos){
                    mSelectedIds.add(collect.plid);
                }
            }

        }
        // Example: logged in but offline, two selected ids are deleted one by one from the user
        // table, with no server request.
        if(mLoggedIn && networkState) {
            uploadCollects(mSelectedIds);
        } else {
            if(mLoggedIn) {
                for(String playId: (List<String>) mSelectedIds) {
                    DownloadDao.deleteUserCollect(mContext, mUserId, playId);
                }
            } else {
                for(String playId: (List<String>)mSelectedIds) {
                    DownloadDao.deleteLocalCollect(mContext, playId);
                }
            }
            // show tips
            mAdapter.clearSelection();
            VopenMainActivity activity = (VopenMainActivity)getActivity();
            activity.showToast(R.string.msg_action_success);
        }
        if(mActionMode != null) mActionMode.finish();
    }

    /**
     * Receives the selected-item count, enables the delete item only when the count is above zero,
     * and swaps its icon to match. It then puts the padded count in the action mode title, and
     * does nothing outside action mode.
     */
    @Override
    public void onValue(int value) {
        if(mActionMode != null) {
            MenuItem deleteItem = mActionMode.getMenu().findItem(R.id.delete);
            if(value > 0) {
                deleteItem.setEnabled(true);
                deleteItem.setIcon(R.drawable.ic_menu_remove);
            } else {
                deleteItem.setEnabled(false);
                // change icon
                deleteItem.setIcon(R.drawable.ic_menu_remove_disable);
            }
            mActionMode.setTitle(
                    mContext.getResources()
                            .getString(R.string.str_menu_select_num,formatCount(value)));
        }
    }

    /**
     * Pads the count so small numbers take similar width. 5 becomes two spaces, 5, two spaces; 42
     * gets one space on each side; 100 and above are unpadded.
     */
    final String formatCount(int value) {
        if(value < 10) {
            return "  " + value + "  ";
        } else if(value < 100) {
            return " " + value + " ";
        } else {
            return "" + value;
        }
    }

    private void showContent() {
        mContentLayout.setVisibility(View.VISIBLE);
        mNoDataLayout.setVisibility(View.GONE);
        mEditButton.setEnabled(true);
    }

    private void cancelLocalTask() {
        ApiClient.getInstance().cancelRequest(mLocalTaskId);
    }

    /**
     * Starts a remote sync only when the application has login info, showing the cancelable
     * loading dialog first. The result arrives in onSyncCollects or onSyncCollectsError.
     */
    private void startRemoteLoad() {
        UserInfo user = ((VopenApplication) VopenApplication.getInstance()).getLoginInfo();
        if (user != null) {
        	showLoadingDialog();
            mRemoteTaskId = ApiClient.getInstance().syncCollects(user.account, user.token, false);
        }
    }

    /**
     * Called when the loading dialog is cancelled: cancels the pending remote sync and closes the
     * dialog if it is still showing.
     */
    final void cancelRemoteTask() {
        if(-1 != mRemoteTaskId) {
            ApiClient.getInstance().cancelRequest(mRemoteTaskId);
            mRemoteTaskId = 0;

            if(mLoadingDialog.isShowing()) mLoadingDialog.cancel();
        }
    }

    /**
     * Flips the adapter's selection mode. Leaving it clears the selection and re-enables the edit
     * button; entering it disables the button. The grid redraws either way.
     */
    final void toggleEditMode() {
        if(mAdapter.isSelectionMode()) {
            mEditButton.setEnabled(true);
            mAdapter.clearSelection();
            mAdapter.setSelectionMode(false);
        } else {
            mEditButton.setEnabled(false);
            mAdapter.setSelectionMode(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Cancels the pending upload and dismisses the sync dialog. It runs both before each new
     * upload and when the user cancels that dialog.
     */
    final void finishSync() {
        ApiClient.getInstance().cancelRequest(mSyncTaskId);
        mSyncTaskId = 0;
        if (mSyncDialog != null && mSyncDialog.isShowing()) {
            mSyncDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused; cancelling it runs finishSync.
     */
    private void showSyncDialog() {
        if (mSyncDialog == null) {
        	mSyncDialog = new ProgressDialog(mContext);
        	mSyncDialog.setMessage(getString(R.string.msg_sync_data));
        	mSyncDialog.setCancelable(true);
        	mSyncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finishSync();
                }
            });
        }
        mSyncDialog.show();
    }

    private void showLoadingDialog() {
        if(mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext);
            mLoadingDialog.setMessage(getString(R.string.msg_sync_data));
            mLoadingDialog.setCancelable(true);
            DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelRemoteTask();
                }
            };
            mLoadingDialog.setOnCancelListener(listener);
        }
        mLoadingDialog.show();
    }

    private void showNoData() {
        mContentLayout.setVisibility(View.GONE);
        mNoDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the login flag and account from the application. Once the view exists, it switches
     * the header between the logged-in layout (account, logout label, sync button) and the
     * logged-out layout (login label, register link).
     */
    final void refreshLoginState() {
        VopenApplication application = (VopenApplication)mContext.getApplicationContext();
        mLoggedIn = application.isLoggedIn();
        mUserId = application.getLoginAccount();

        if(null != mRootView) {
            TextView loginFlag = (TextView)mRootView.findViewById(R.id.text_login_flag);
            TextView loginAccount = (TextView)mRootView.findViewById(R.id.text_user_account);
            if(mLoggedIn) {
                loginFlag.setText(R.string.str_already_login);
                loginAccount.setVisibility(View.VISIBLE);
                loginAccount.setText(mUserId);
                mLoginButton.setText(R.string.str_logout);
                mRegisterText.setVisibility(View.GONE);
                mSyncButton.setVisibility(View.VISIBLE);
            } else {
                loginFlag.setText(R.string.str_no_login);
                loginAccount.setVisibility(View.GONE);
                mLoginButton.setText(R.string.str_login);
                mRegisterText.setVisibility(View.VISIBLE);
                mSyncButton.setVisibility(View.GONE);
            }

            // Checked after the login branch, so the channel setting hides the register link in
            // either state.
            if(ChannelConfig.isRegisterHidden()){
                mRegisterText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single API callback for the three request kinds. Each handler ignores results whose task id
     * does not match the stored one.
     */
    private ApiCallback mTaskCallback = new ApiCallback() {

        @Override
        public void onQueryCollects(int taskId, List<CollectModelInfo> list) {
            // The returned models are reduced to their play ids. These go to updateCollectStatus
            // with the table and filter of the current login state, after which the empty/content
            // view is re-checked.
            if(taskId == mLocalTaskId) {
                mLocalTaskId = 0;

                // compare with library list
                List<String> items = new ArrayList<String>();
                if (list != null && list.size() > 0) {
                    for(CollectModelInfo model:list) {
                        items.add(model.playId);
                    }
                }

                // update collect table
                Uri uri = NoLoginCollectTable.getUri();
                String selectClause = null;
                String[] selectArgs = null;

                if (mLoggedIn) {
                    uri = UserCourseTable.getUri();
                    selectClause = "user_id = ?";
                    selectArgs = new String[]{
                            mUserId
                    };
                }

                DownloadDao.updateCollectStatus(
                        mContext,
                        uri,
                        items,
                        selectClause,
                        selectArgs
                );
                onCollectDataChanged();

                // Only a logged-in user gets a remote sync after the status update.
                if (mLoggedIn) {
                    startRemoteLoad();
                }
            }
        }

        @Override
        public void onSyncCollects(int taskId, List remoteList, List unSyncList) {
            if(taskId == mRemoteTaskId) {
                mRemoteTaskId = 0;

                // An empty remote list clears all of the user's collects and a non-empty one is
                // inserted. A null remote list falls back to adding the un-synced list instead.
                if (null != remoteList) {
                    if (0 == remoteList.size()) {
                        DownloadDao.clearUserCollects(mContext, mUserId);
                    } else {
                        DownloadDao.insertCollects(mContext, mUserId, remoteList);
                    }
                } else if (null != unSyncList) {
                    DownloadDao.addUserCollects(mContext, mUserId, unSyncList);
                }

                if(mLoadingDialog.isShowing()) mLoadingDialog.cancel();

            }
        }

        @Override
        public void onSyncCollectsError(int taskId, int errorCode, String data) {
            if(taskId == mRemoteTaskId) {
                mRemoteTaskId = 0;

                // show sync error tip
                VopenMainActivity activity = (VopenMainActivity)getActivity();
                if (null != activity) {
                    if (null == data) activity.showToast(R.string.msg_sync_failed);
                    else {
                        activity.showToast(data);
                        // An error text containing "expire" while logged in ends the session.
                        // Login info is deleted, the application is set to logged out with
                        // download-only-on-Wi-Fi on and no login info, and the header is
                        // refreshed.
                        if(data.indexOf("expire")>=0 &&mLoggedIn) {
                            DownloadDao.deleteLoginInfo(mContext);
                            VopenApplication application = (VopenApplication)mContext.getApplicationContext();
                            application.setDownloadOnlyOnWifi(true);
                            application.setLoggedIn(false);
                            application.setLoginInfo(null);
                            refreshLoginState();
                        }
                    }
                }

                if(mLoadingDialog.isShowing()) mLoadingDialog.cancel();

            }
        }

        @Override
        public void onUploadCollects(int taskId, List data) {
            if(taskId == mSyncTaskId) {
                mSyncTaskId = 0;
                // A null result leaves the database unchanged. An empty list clears the user's
                // collects and a non-empty one is inserted; then the dialog closes and the
                // empty/content view is re-checked.
                if (null != data) {
                    if (0 == data.size()) {
                        DownloadDao.clearUserCollects(mContext, mUserId);
                    } else {
                        DownloadDao.insertCollects(mContext, mUserId, data);
                    }
                }

                if(mSyncDialog.isShowing()) mSyncDialog.dismiss();

                onCollectDataChanged();
            }
        }

        @Override
        public void onUploadCollectsError(int taskId, int errorCode, String data) {
            if(taskId == mSyncTaskId) {
                mSyncTaskId = 0;
                VopenMainActivity activity = (VopenMainActivity)getActivity();
                if (null != activity) {
                    if (null == data) activity.showToast(R.string.msg_action_failed);
                    else activity.showToast(data);
                }
                if(mSyncDialog.isShowing()) mSyncDialog.dismiss();
            }
        }
    };

    /**
     * A sync broadcast starts a remote load, which does nothing when no login info is present.
     */
    private BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            startRemoteLoad();
        }
    };
}
