/*
 * Singleton front end for loading images at a requested size. load answers from the soft memory
 * cache synchronously on a hit. On a miss it queues an ImageRequest with this object as result
 * listener and records the callback and size in pendingRequests. onResult or onError later builds
 * a bitmap or error code and posts it to ImageHandler, which calls the listener on the main looper
 * and drops the pending entry.
 */
package vopen.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import common.log.Logger;
import app.net.RequestExecutor;
import app.net.base.CallbackRequest;
import app.net.base.Request;
import app.net.base.RequestHandlerBase;
import app.net.base.RequestQueue;
import app.net.base.ResultListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageLoader implements ResultListener {

    private static final String TAG = "ImageService";

    // the image memory cache
    private SoftCache memoryCache;

    // from request id to its callback and target size
    Map pendingRequests;

    private Handler handler;

    // the request queue
    private RequestQueue requestQueue;

    private RequestExecutor taskExecutor;

    /**
     * Cleared by release so the next getInstance builds a fresh loader with a new queue and
     * executor.
     */
    static ImageLoader instance = null;

    static final int MSG_LOADED = 100;

    static final int MSG_FAILED = 101;

    public static synchronized ImageLoader getInstance() {

        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private ImageLoader() {
        memoryCache = new SoftCache();
        pendingRequests = new LinkedHashMap();
        // Results are posted to the main looper, so listeners on the miss path run there whatever
        // thread delivers results.
        handler = new ImageHandler(this, Looper.getMainLooper());
        requestQueue = new RequestQueue();
        taskExecutor = new RequestExecutor();
        // The one handler registered on the queue runs the network side of requests on
        // taskExecutor.
        RequestHandlerBase requestHandler = new ImageRequestHandler(
                requestQueue, taskExecutor);
        requestQueue.addHandler(requestHandler);
    }

    private int submit(CallbackRequest req, ResultListener l) {
        req.setResultListener(l);
        return enqueue(req);
    }

    private int enqueue(Request queueReq) {
        requestQueue.add(queueReq);
        return queueReq.getId();
    }

    private void notifyFailed(int requestId, int exceptionCode) {
        Message message = handler.obtainMessage(MSG_FAILED, requestId,
                exceptionCode);
        message.sendToTarget();
    }

    private void notifyLoaded(int requestId, Bitmap bmp) {
        Message message = handler.obtainMessage(MSG_LOADED, requestId, 0, bmp);
        message.sendToTarget();
    }

    public int load(String url, int targetWidth, int targetHeight,
            ImageLoadListener callback) {
        String cacheKey = DisplayUtils
                .cacheKey(url, targetWidth, targetHeight);
        Object bmp = memoryCache.get(cacheKey);
        int requestId;
        if (bmp != null) {
            callback.onBitmapReady((Bitmap) bmp);
            // Zero marks a cache hit: the listener has already been called on the caller's thread
            // and nothing is pending.
            requestId = 0;
        } else {
            ImageRequest req = new ImageRequest(requestQueue, url, targetWidth,
                    targetHeight);
            submit(req, this);
            requestId = req.getId();
            pendingRequests.put(requestId, new RequestInfo(this, callback,
                    targetWidth, targetHeight));
        }
        return requestId;
    }

    public void cancel(int requestId) {
        requestQueue.cancel(requestId);
        // Dropping the pending entry makes ImageHandler ignore any result message still in flight
        // for this id.
        pendingRequests.remove(new Integer(requestId));
    }

    @Override
    public void onResult(int type, int code, int id, Object data) {
        Bitmap bmp = null;
        String cacheKey = null;
        if (data != null) {
            if (data instanceof String) {
                String filePath = (String) data;
                // A file path result is decoded at full resolution, limit 0, and then scaled to
                // the pending request's size below.
                bmp = DisplayUtils.decodeSampled(filePath, 0);
            } else if (data instanceof Bitmap) {
                bmp = (Bitmap) data;
            }
            if (bmp != null) {
                RequestInfo info = (RequestInfo) pendingRequests.get(id);
                if (info != null) {
                    bmp = DisplayUtils
                            .scaleBitmap(bmp, info.width, info.height);
                    // Only file-based results are cached, keyed by the file name alone.
                    if (bmp != null && data instanceof String) {
                        cacheKey = DisplayUtils.fileName((String) data);
                        memoryCache.put(cacheKey, bmp);
                    }
                }
            }
        }
        if (bmp != null) {
            notifyLoaded(id, bmp);
        } else {
            // Null data, an undecodable file or data of another type is reported as a failure with
            // code 0.
            notifyFailed(id, 0);
        }
    }

    public void release() {
        // Nulling instance makes later getInstance calls build a new loader rather than return
        // this shut-down one.
        instance = null;
        requestQueue.shutdown();
        taskExecutor.shutdown();
    }

    @Override
    public void onError(int code, int type, int id, Object error) {
        // The first int here is the one passed on as the failure's error code.
        notifyFailed(id, code);
    }

    public void clearCache() {
        memoryCache.clear();
    }

    public void logCacheSize() {
        Logger.debug(TAG, "cache size:" + memoryCache.size());
    }
}
