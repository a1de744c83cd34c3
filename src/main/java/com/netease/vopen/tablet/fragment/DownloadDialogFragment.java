/*
 * Download dialog that shows a course's videos in a grid for choosing which to download. The
 * CourseInfo is read from the arguments on first creation and from saved state afterwards. The
 * chosen videos and their total size are saved and restored the same way. A CursorLoader reads
 * this course's download rows whose status is not 5. It passes each row's part number and status
 * to the adapter, which is redrawn each time the loader delivers. The description line shows how
 * many videos are selected, their size, and the DeviceInfo free space minus
 * DownloadDao.getDownloadingSize.
 */
package com.netease.vopen.tablet.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.util.activity.BaseDialogFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.adapter.DownloadDialogAdapter;
import common.log.Logger;
import app.util.DeviceInfo;
import vopen.util.FileUtil;
import vopen.db.DownloadDao;
import vopen.db.DownloadUris;

import java.util.ArrayList;
import java.util.List;

import vopen.db.VopenContentProvider;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

/**
 * 下载对话框页面
 * 
 * 
 */
public class DownloadDialogFragment extends BaseDialogFragment
        implements LoaderManager.LoaderCallbacks {

    public static final String EXTRA_DOWNLOAD_INFO = "DownloadGridItemInfo";

    private GridView gridView;

    TextView confirmButton;

    private TextView cancelButton;

    private TextView courseNameView;

    TextView descView;

    CourseInfo courseInfo;

    private DownloadDialogAdapter adapter;

    DownloadDialogFragment self;

    String courseId;

    VopenApplication app;

    String sizeText;

    long selectedSize;

    List selectedVideos;

    private static final String KEY_SELECT_SIZE = "Select_size";

    private static final String KEY_SELECT_VIDEOS = "Select_video_list";

    private AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);

    private View.OnClickListener clickListener = new DownloadConfirmClickListener(this);

    /**
     * The course goes into the fragment arguments, which onCreate reads when there is no saved
     * state.
     */
    public static DownloadDialogFragment newInstance(CourseInfo courseInfo) {
        DownloadDialogFragment dialogFragment = new DownloadDialogFragment();
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_DOWNLOAD_INFO, courseInfo);
        dialogFragment.setArguments(b);
        return dialogFragment;
    }

    /**
     * Depends on bindViews having set courseNameView and descView, and on onCreate having set
     * courseInfo. Without saved state it starts with no selection and a size of 0.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            selectedSize = 0;
            selectedVideos = new ArrayList();
        } else {
            selectedSize = savedInstanceState.getLong(KEY_SELECT_SIZE);
            selectedVideos = new ArrayList();

            Parcelable[] tempArray = savedInstanceState.getParcelableArray(KEY_SELECT_VIDEOS);
            // The array written by onSaveInstanceState; each element is cast back to VideoInfo.
            for (int i = 0, count = tempArray.length; i < count; i++) {
                VideoInfo video = (VideoInfo) tempArray[i];
                selectedVideos.add(video);
            }
        }

        courseNameView.setText(courseInfo.title);
        sizeText = DeviceInfo.formatSize(DeviceInfo.getFreeSize(FileUtil.getAvailableSize(getActivity())) - DownloadDao.getDownloadingSize(getActivity()), 2, -1);
        descView.setText(getActivity().getString(R.string.str_download_dialog_desc, selectedVideos.size(), DeviceInfo.formatSize(selectedSize, 2, -1), sizeText));
    }

    private void bindViews(View v) {
        courseNameView = (TextView) v.findViewById(R.id.download_dialog_course);
        descView = (TextView) v.findViewById(R.id.download_dialog_desc);
        gridView = (GridView) v.findViewById(R.id.download_dialog_gridview);
        confirmButton = (TextView) v.findViewById(R.id.download_dialog_confirm);
        cancelButton = (TextView) v.findViewById(R.id.download_dialog_cancel);

        confirmButton.setTextAppearance(self.getActivity(), R.style.down_dialog_button_style);
        cancelButton.setTextAppearance(self.getActivity(), R.style.down_dialog_button_style);

        // 事件注册
        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // 条目点击监听
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        self = DownloadDialogFragment.this;
        app = (VopenApplication) self.getActivity().getApplication();
        self.setStyle(STYLE_NO_TITLE, self.getTheme());

        if (savedInstanceState != null)
        {
            Logger.debug("DownloadDialogFragment", "have savedInstanceState");
            // Both branches read plid, so courseInfo must be present in the saved state or in the
            // arguments.
            courseInfo = savedInstanceState.getParcelable(EXTRA_DOWNLOAD_INFO);
            courseId = courseInfo.plid;
        } else
        {
            Logger.debug("DownloadDialogFragment", "no savedInstanceState");
            courseInfo = getArguments().getParcelable(EXTRA_DOWNLOAD_INFO);
            courseId = courseInfo.plid;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are bound before restoreState fills them, and the adapter is given the same
        // selectedVideos list object that restoreState created.
        View view = inflater.inflate(R.layout.fragment_download_dialog, container, false);
        bindViews(view);
        restoreState(savedInstanceState);
        adapter = new DownloadDialogAdapter(getActivity(), courseInfo, selectedVideos);
        gridView.setAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
        return view;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Matches rows whose course_plid equals courseId and whose download_status is not 5,
        // sorted by part number ascending.
        return new CursorLoader(getActivity(), DownloadUris.getUri(),
                VopenContentProvider.DOWNLOAD_PROJECTION, "course_plid=? and download_status <> 5",
                new String[] { courseId }, "course_pnumber ASC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateStatus(loader, (Cursor) data);
    }

    /**
     * Maps each course_pnumber to its download_status, and a later row with the same part number
     * overwrites an earlier one. An empty cursor counts as after-last, so the loop is skipped and
     * the adapter receives an empty map.
     */
    public void updateStatus(Loader loader, Cursor cursor) {
        SparseArray<Integer> downloadMap = new SparseArray<Integer>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            downloadMap.put(
                    cursor.getInt(cursor.getColumnIndex("course_pnumber")),
                    cursor.getInt(cursor.getColumnIndex("download_status")));
            cursor.moveToNext();
        }
        adapter.setDownloadStates(downloadMap);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_DOWNLOAD_INFO, courseInfo);
        outState.putLong(KEY_SELECT_SIZE, selectedSize);
        // Saved as a VideoInfo array, the form that restoreState reads back and casts.
        outState.putParcelableArray(KEY_SELECT_VIDEOS, (Parcelable[]) selectedVideos.toArray(new VideoInfo[0]));
    }

}
