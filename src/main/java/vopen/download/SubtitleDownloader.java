/*
 * Two HTTP helpers. requestRange sends a GET for one byte range of a file, with optional extra
 * headers and parameters. downloadSubtitle fetches a whole subtitle file into the download
 * directory and reports DOWNLOAD_DONE or DOWNLOAD_FAILED.
 */
package vopen.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpParams;

import app.net.HttpClientFactory;
import app.net.HttpConnection;
import common.log.Logger;
import vopen.db.DownloadStatus;
import vopen.util.FileUtil;

/**
 * 字幕文件的下载, 以及视频分段下载用的 HTTP Range 请求
 */
public class SubtitleDownloader {

    private static final String TAG = "SubtitleDownloader";

    /**
     * 请求文件中 [start, end) 的字节
     *
     * @param headers 另加的请求头, 可为 null
     * @param params  请求参数, 可为 null
     */
    public static HttpResponse requestRange(HttpConnection connection, String url, int start, int end,
                                            Hashtable headers, HttpParams params) throws IOException {
        HttpGet request = new HttpGet(url);
        // HTTP ranges are inclusive, so [start, end) becomes "bytes=start-(end-1)"; for example, 0
        // and 1000 give "bytes=0-999".
        request.addHeader("Range", "bytes=" + start + "-" + (end - 1));
        if (headers != null) {
            for (Enumeration keys = headers.keys(); keys.hasMoreElements(); ) {
                String key = (String) keys.nextElement();
                // addHeader appends, so a key that matches an existing header, such as Range,
                // sends both values.
                request.addHeader(key, (String) headers.get(key));
            }
        }
        if (params != null) {
            // setParams replaces the request's parameter set rather than merging into it.
            request.setParams(params);
        }
        return connection.execute(request);
    }

    /**
     * 下载一集的字幕到下载目录: <plid>_<集数>_<字幕序号>.srt
     *
     * @param index 字幕序号, 1 或 2
     * @return 成功为 DOWNLOAD_DONE, 否则 DOWNLOAD_FAILED
     */
    public static DownloadStatus downloadSubtitle(Context context, String url, String plid, int number, int index) {
        File file = new File(FileUtil.getSubtitlePath(context, plid, number, index, url, false, false));
        HttpConnection connection = HttpClientFactory.createConnection(context);
        try {
            HttpResponse response = connection.execute(new HttpGet(url));
            // Only a 200 response with a body counts; any other status, 206 included, fails
            // without touching the file.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || response.getEntity() == null) {
                Logger.d(TAG, "download subtitle failed: " + response.getStatusLine());
                return DownloadStatus.DOWNLOAD_FAILED;
            }
            FileUtil.prepareFile(file);
            OutputStream output = new FileOutputStream(file);
            try {
                response.getEntity().writeTo(output);
            } finally {
                // Closed in finally so the file handle is released even if writing fails part way.
                output.close();
            }
            return DownloadStatus.DOWNLOAD_DONE;
        } catch (IOException e) {
            Logger.d(TAG, e.toString());
            // A partly written file is removed so a failed download leaves no truncated subtitle.
            file.delete();
            return DownloadStatus.DOWNLOAD_FAILED;
        } finally {
            // Runs on every path, including the early failure return.
            connection.close();
        }
    }
}
