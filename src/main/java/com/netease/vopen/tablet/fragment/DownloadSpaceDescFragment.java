/*
 * Shows how storage is split between downloaded bytes, bytes still to download and free space,
 * both as labelled texts and as two arc angles for DiskVolumeView. fillContent does all the work:
 * it reads free device storage, subtracts the size that unfinished downloads still need, and sums
 * download_size and total_size over the downloads table. It runs from onActivityCreated and
 * onResume, and a content observer on the downloads URI and a receiver for media mount, scan and
 * removal broadcasts are both built with this fragment. When the device reports more than one
 * external storage directory, the fragment adds one line per volume with its free space and marks
 * the volume that holds the download path.
 */
package com.netease.vopen.tablet.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.util.StringUtils;
import com.netease.util.activity.BaseFragment;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.DiskVolumeView;

import java.io.File;
import java.util.List;

import app.util.DeviceInfo;
import common.log.Logger;
import vopen.db.DownloadDao;
import vopen.db.DownloadUris;
import vopen.util.FileUtil;

/**
 * 下载空间占用说明
 * 
 */
public class DownloadSpaceDescFragment extends BaseFragment {

    private static final String TAG = "DownloadSpaceDescFragment";

    private static final int TYPE_AVAILABLE = 0;

    private static final int TYPE_USED = 1;

    private static final int TYPE_SELECTED = 2;

    private LinearLayout sdcardContainer;

    private View dividerView;

    private TextView usedText;

    private TextView availableText;

    private TextView selectedText;

    private DiskVolumeView volumeView;

    private DownloadSpaceObserver dataObserver;

    private DownloadSpaceDescFragment fragment;

    private ContentResolver contentResolver;

    /**
     * Created together with the fragment, so onCreate registers the same instance that onDestroy
     * unregisters.
     */
    private final BroadcastReceiver mediaReceiver = new SdCardMountReceiver(this);

    private void bindViews(View rootView) {
        volumeView = (DiskVolumeView) rootView.findViewById(R.id.download_space_view);
        usedText = (TextView) rootView.findViewById(R.id.download_space_used);
        availableText = (TextView) rootView.findViewById(R.id.download_space_available);
        selectedText = (TextView) rootView.findViewById(R.id.download_space_selected);
        sdcardContainer = (LinearLayout) rootView
                .findViewById(R.id.download_space_sdcards_container);
        dividerView = rootView.findViewById(R.id.download_space_divider);
    }

    /**
     * The label text comes from a string resource; setSizeTextValue takes a label that is already
     * formatted.
     */
    private void setSizeText(TextView textView, int resid, String value) {
        StringUtils.setColoredText(textView, fragment.getString(resid), value, "#777777",
                "#94beed");
    }

    private void setSizeTextValue(TextView textView, String com, String value) {
        StringUtils.setColoredText(textView, com, value, "#777777", "#94beed");
    }

    /**
     * These are aggregates without GROUP BY, so the query returns a single row of totals.
     */
    private static final String[] QUERY_PROJECTION = new String[] { "_id",
            "SUM(download_size)",
            "SUM(total_size)", };

    /**
     * Free space is device storage minus what unfinished downloads still need, clamped at 0. Rows
     * with download_status 5 are left out of the sums, and selectedSize is turned into the bytes
     * not yet downloaded. Example: 300 MB downloaded, 1000 MB total and 2000 MB free give 700 MB
     * pending, so used is 300/3000 × 360 = 36 degrees and pending is 700/3000 × 360 = 84 degrees.
     */
    final void fillContent() {
        Logger.info(TAG, "fillContent");
        long usedSize = 0;
        long selectedSize = 0;

        long available = DeviceInfo.getAvailableStorage(getActivity())
                - DownloadDao.getUnfinishedSize(getActivity());
        if (available < 0) {
            available = 0;
        }

        Cursor cursor = contentResolver.query(DownloadUris.getUri(), QUERY_PROJECTION,
                "download_status<>5", null,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            usedSize = cursor.getLong(1);
            //totalSize
            selectedSize = cursor.getLong(2);
        }
        if (cursor != null) {
            cursor.close();
        }
        //计算尚未下载的大小
        selectedSize = selectedSize - usedSize;

        String availableSize = DeviceInfo
                .formatSize(available, 2, -1);
        setSizeText(availableText, R.string.str_download_space_available, availableSize);

        String usedSizeText = DeviceInfo.formatSize(usedSize, 2,
                -1);
        setSizeText(usedText, R.string.str_download_space_used, usedSizeText);

        String selectedSizeText = DeviceInfo
                .formatSize(selectedSize, 2, -1);
        setSizeText(selectedText, R.string.str_download_space_selected, selectedSizeText);

        //整圆角度
        float totalDegree = 360.0F;
        // This is float division by the long sum, so if all three sizes are 0 the results are NaN
        // rather than an exception.
        float usedDegree = (float) usedSize / (available + selectedSize + usedSize);
        float selectedDegree = (float) selectedSize / (available + selectedSize + usedSize);

        Logger.debug(TAG, "availableSize:" + available + "|selectedSize:" + selectedSize
                + "|usedSize:" + usedSize);
        Logger.debug(TAG, "usedDegree:" + usedDegree * totalDegree + "|selectedDegree:"
                + selectedDegree * totalDegree);

        volumeView.setDegrees(usedDegree * totalDegree, selectedDegree * totalDegree);

        // The per-volume list appears only with two or more external directories; with one or
        // none, both the list and its divider are hidden.
        List externalFileList = FileUtil.getExternalStorageDirs(getActivity());
        if (externalFileList != null && externalFileList.size() > 1) {
            dividerView.setVisibility(View.VISIBLE);
            // The container is cleared first because fillContent runs again on each resume and
            // would otherwise add duplicate rows.
            sdcardContainer.removeAllViews();
            sdcardContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < externalFileList.size(); i++) {
                File file = (File) externalFileList.get(i);
                String filePath = file.getAbsolutePath();
                String downloadPath = FileUtil.getDownloadPath(getActivity());
                File downloadDir = new File(downloadPath);
                // A volume is marked as used when the download directory lies on it.
                boolean used = FileUtil.isOnStorage(downloadDir, file);
                TextView tv = new TextView(getActivity());
                long availablelongSize = DeviceInfo.getAvailableSize(filePath);
                String size = DeviceInfo.formatSize(availablelongSize, 2, -1);
                // Volumes are numbered from 1 in the label.
                setSizeTextValue(tv, getString(R.string.sdcard_x_available, i + 1), size);
                if (used) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.used, 0);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts 10 dp to pixels using the screen density.
                lp.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
                sdcardContainer.addView(tv, lp);
            }
        } else {
            dividerView.setVisibility(View.GONE);
            sdcardContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Registers the observer once the activity exists, replacing any earlier one, and then fills
     * the views; onResume fills them again, so the first start runs fillContent twice.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentResolver = getActivity().getContentResolver();
        if (dataObserver != null) {
            contentResolver.unregisterContentObserver(dataObserver);
        }
        dataObserver = new DownloadSpaceObserver(this, new Handler());
        contentResolver.registerContentObserver(DownloadUris.getUri(), true,
                dataObserver);
        fillContent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Registers the media receiver on the host activity; onDestroy unregisters the same instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry file: URIs, and a filter with no data scheme does not match
        // intents that have data, so without this line none of these actions would arrive.
        filter.addDataScheme("file");
        getActivity().registerReceiver(mediaReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_download_space_desc, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataObserver != null) {
            contentResolver.unregisterContentObserver(dataObserver);
            dataObserver = null;
        }
        getActivity().unregisterReceiver(mediaReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        this.fillContent();
    }

}
