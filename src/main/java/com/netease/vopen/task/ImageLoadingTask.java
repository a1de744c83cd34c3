/*
 * Loads cover images by URL. It first checks for a cached file in the temp image directory, named
 * after the URL's file name, and otherwise downloads the image and saves it there. Every result
 * pairs {url, position} with a bitmap, which is null on any failure, so callers can match results
 * to requests. The context is held in a static field, so the context of the most recently built
 * task is used by all instances, including the head-image save.
 */
package com.netease.vopen.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.Pair;
import com.netease.util.PicUtils;
import com.netease.util.StringUtils;
import com.netease.util.http.AndroidHttpClient;
import com.netease.util.task.BaseDataAsyncTask;
import com.netease.vopen.util.Constants;

import java.io.File;

/**
 * 封面图片异步下载
 */
public class ImageLoadingTask extends
        BaseDataAsyncTask<String, Void, Pair<String[], Bitmap>> {

    private static final String TAG = "ImageLoadingTask";
    
    private static Context mContext;

    public ImageLoadingTask(Context context, int flag,
            DataAsyncCallback callback) {
        super(context, flag, callback);
        mContext = context;
    }

    @Override
    protected Pair<String[], Bitmap> doInBackground(String... params) {
        // params[0] is required. Position and headline are read only when two or three parameters
        // are passed.
        String url = params[0];
        String position = null;
        if (params.length > 1) {
            position = params[1];
        }
        String headline = null;
        if(params.length > 2) {
            headline = params[2];
        }
        try {
            // needReturn is true here, so a cached bitmap is returned rather than recycled.
            return getBitmap(mContext,getHttpClient(), url, position, true,headline);
        } catch (Exception e) {
            // 不处理
        } finally {
            closeHttpClient();
        }
        // Reached only when an exception escapes. It gives the same pair with a null bitmap.
        return Pair.create(new String[] { url, position }, null);
    }

    /**
     * 
     * @param context
     * @param mClient
     * @param url
     * @param position
     * @param needReturn 是否需要返回
     * @return
     */
    public static Pair<String[], Bitmap> getBitmap(Context context,
            AndroidHttpClient mClient, String url, String position,
            boolean needReturn,String headline) {
        String[] params = new String[] { url, position };
        // An empty or null URL gives a null bitmap without touching the cache or network.
        if (TextUtils.isEmpty(url)) {
            return Pair.create(params, null);
        }
        try {
            File loadFile = getLocalFile(url);
            Bitmap bmp = null;
            if (loadFile == null) {
                // The image is requested through a fixed image service, with the source URL
                // appended unencoded as the url query value.
                String httpUrl = "http://oimagec3.ydstatic.com/image?url=" + url;
                bmp = HttpUtils.getHttpBitmapResult(mClient, httpUrl, null,
                        null, "GET", null,
                        context.getResources());
               Bitmap tmpBmp = null;
               // Without a headline the bitmap is saved with saveBitmap. With one it is saved with
               // saveHeadBitmap. Both write to the same cache path that getLocalFile checks.
               if(TextUtils.isEmpty(headline)){
                   tmpBmp = PicUtils.saveBitmap(
                           bmp,
                           Constants.FILE_TMP_IMG
                           + StringUtils.getNameFromPath(url),
                           position);
               }else {
                  
                   tmpBmp= PicUtils.saveHeadBitmap(
                           bmp,
                           Constants.FILE_TMP_IMG
                                   + StringUtils.getNameFromPath(url),
                           position,mContext);
               }
              
                
                // The downloaded bitmap is recycled only when the save returned a different
                // bitmap, so the returned bitmap is never the recycled one.
                if (bmp != null && tmpBmp != bmp) {
                    bmp.recycle(); // 回收原图的bitmap
                }

                return Pair.create(params, tmpBmp);
            } else {
                bmp = PicUtils.readBitmap(context.getResources(),
                        loadFile); // 加载本地图片
                // A cached file that cannot be decoded is deleted so that the next call downloads
                // it again.
                if (bmp == null) { // 本地图片错误？
                    loadFile.delete();
                }
                // With needReturn false the call only makes sure the image is cached. Any bitmap
                // read is recycled and null is returned.
                if (needReturn) {
                    return Pair.create(params, bmp);
                } else {
                    if (bmp != null)
                        bmp.recycle();
                    return Pair.create(params, null);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "doInBackground error!!!", e);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return Pair.create(params, null);
    }


    /**
     * Returns the cache file for the URL's file name, or null when it does not exist. URLs sharing
     * a file name map to the same file.
     */
    private static File getLocalFile(String url) {
        File myFile = new File(Constants.FILE_TMP_IMG
                + StringUtils.getNameFromPath(url));
        if (!myFile.exists()) {
            myFile = null;
        }
        return myFile;
    }

}
