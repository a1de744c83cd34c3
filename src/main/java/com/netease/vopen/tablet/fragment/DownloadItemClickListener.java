/*
 * Adds one video to, or removes it from, the download dialog's selection, and keeps the fragment's
 * running byte total and summary text in step. The checkbox state before the click decides the
 * direction. An add is refused when it would not fit in the free space.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.adapter.DownloadDialogAdapter;

import app.util.DeviceInfo;

import vopen.util.FileUtil;
import vopen.db.DownloadDao;
import vopen.response.VideoInfo;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadDialogFragment fragment;

    DownloadItemClickListener(DownloadDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        DownloadDialogAdapter adapter = (DownloadDialogAdapter) parent.getAdapter();
        VideoInfo videoInfo = (VideoInfo) adapter.getItem(position);
        long fileSize;

        // Uses the HD size for a videoType of 2 or more, the same rule the confirm listener
        // applies to url and size.
        if (videoInfo.videoType.intValue() >= 2)
            fileSize = videoInfo.hdSize;
        else
            fileSize = videoInfo.size;

        CheckBox cb = (CheckBox) itemView.findViewById(R.id.download_dialog_item_cb);
        boolean checked = cb.isChecked();
        // The checkbox is only read here; the adapter is refreshed at the end instead of the box
        // being set.
        if (checked) {
            fragment.selectedSize -= fileSize;
            fragment.selectedVideos.remove(videoInfo);
        } else {
            // free space minus pending downloads, keeping 10 MB in reserve
            long freeSize = DeviceInfo.getAvailableSize(FileUtil.getStoragePath(fragment.getActivity()))
                    - DownloadDao.getDownloadingSize(fragment.getActivity()) - 0xa00000L;
            long totalSize = fragment.selectedSize + fileSize;
            // Example: 500 MB free with 100 MB already downloading leaves 390 MB of room. With 350
            // MB selected, a 50 MB video makes 400 MB and is refused, leaving the selection and
            // the text unchanged.
            if (totalSize > freeSize) {
                fragment.showMessage(R.string.str_no_more_space);
                return;
            }

            fragment.selectedSize += fileSize;
            fragment.selectedVideos.add(videoInfo);
        }

        // The text shows the selected count, the formatted selected size and sizeText.
        fragment.descView.setText(fragment.getActivity().getString(R.string.str_download_dialog_desc,
                new Object[]{
                        Integer.valueOf(fragment.selectedVideos.size()),
                        DeviceInfo.formatSize(fragment.selectedSize, 2, -1), fragment.sizeText
                }));

        adapter.notifyDataSetChanged();
    }
}
