/*
 * Watches for database changes and stops the application's current download when its stored record
 * has left the in-progress state. After stopping it, it wakes every thread waiting on the service
 * context's monitor so they can react to the stop.
 */
package vopen.download;

import android.database.ContentObserver;
import android.os.Handler;

import vopen.app.BaseApplication;
import vopen.db.DownloadDao;
import vopen.db.DownloadRecord;
import vopen.db.DownloadStatus;

class DownloadObserver extends ContentObserver {
    final DownloadService service;

    public DownloadObserver(DownloadService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Changes reported by this same process are delivered too, so status writes made inside
        // the app also trigger the check below.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // when the DB is updated, the current download could have changed state
        if (BaseApplication.getCurrentDownloadId() > 0) {
            DownloadRecord detailInfo = DownloadDao.getDownloadById(service.context, "" + BaseApplication.getCurrentDownloadId());
            // Any status other than in-progress (failed, paused, finished and so on) stops the
            // download.
            if (detailInfo.status != DownloadStatus.DOWNLOAD_DOING) {
                service.stopCurrentDownload();
                synchronized (service.context) {
                    service.context.notifyAll();
                }
            }
        }
    }
}
