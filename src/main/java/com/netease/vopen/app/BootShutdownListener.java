/*
 * API callback that reacts to UI event type 5, which the log names the boot/shutdown event. It
 * stops DownloadService and writes the in-progress download back as waiting with its last known
 * sizes. It then calls DbApi.pauseActiveDownloads.
 */
package com.netease.vopen.app;

import common.log.Logger;

import android.content.Intent;

import vopen.api.ApiCallback;
import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.db.DownloadInfo;
import vopen.db.DownloadStatus;
import vopen.download.DownloadService;
import vopen.response.UiEvent;

class BootShutdownListener extends ApiCallback {

    final VopenApplication owner;

    BootShutdownListener(VopenApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onUiEvent(int tranId, UiEvent event) {
        Logger.debug(VopenApplication.TAG, "onUiEvent");
        if (event != null) {
            int type = event.getType();
            if (5 == type) {
                Logger.debug(VopenApplication.TAG, "onUiEvent UIEVENT_TYPE_BOOT_SHUTDOWN");
                Intent i = new Intent(owner, DownloadService.class);
                owner.stopService(i);

                int downloadId = BaseApplication.getCurrentDownloadId();
                // With a negative id no record is written here; the pause call below still runs.
                if (downloadId >= 0) {

                    DownloadInfo info = new DownloadInfo();
                    info.status = DownloadStatus.DOWNLOAD_WAITTING;
                    int current = BaseApplication.getCurrentProgress();
                    int total = BaseApplication.getTotalProgress();
                    // Sizes of zero or less are not copied, leaving those fields of the new
                    // DownloadInfo at their defaults.
                    if (current > 0)
                        info.downloadSize = current;
                    if (total > 0)
                        info.totalSize = total;

                    info.id = String.valueOf(downloadId);

                    DbApi.updateDownload(owner, info);
                }
                DbApi.pauseActiveDownloads(owner);
            }
        }
    }
}
