/*
 * Shows a share page in a WebView for a ShareInfo passed in the intent. If either the comment
 * picture URL or the comment URL is missing, buildShareUrl picks one of five share endpoints by
 * shareType and the page loads at once. Otherwise two ApiClient requests start, one to upload the
 * picture and one to shorten the URL, and their results go to shortUrlListener. That listener is
 * registered in onCreate and removed in onDestroy, and any outstanding requests are cancelled in
 * onDestroy. A touch that starts outside the window finishes the activity.
 */
package com.netease.vopen.tablet.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.util.activity.BaseActivity;
import com.netease.vopen.model.ShareInfo;
import com.netease.vopen.tablet.R;

import common.log.Logger;
import vopen.util.DeviceUtils;
import vopen.api.ApiCallback;
import vopen.api.ApiClient;

public class ShareActivity extends BaseActivity {
    private static final String TAG = "ShareActivity";
    Context mContext;

    /**
     * Request ids returned by ApiClient. They are kept so cancelShortUrlRequests can cancel
     * exactly these two requests.
     */
    int picUrlRequestId;
    int commentUrlRequestId;
    
    WebView mWebView;
    View mLoadingView;

    ShareInfo mShareInfo;
    
    private String commentPicUrl;
    private String commentUrl;
    
    String pendingPicUrl;
    String pendingUrl;

    /**
     * Each shareType from 0 to 4 sets the window title and fills one endpoint template with
     * Uri-encoded values. For example, content "a b" becomes "a%20b". Any other type leaves the
     * title unchanged and returns "", so the WebView then loads an empty URL.
     */
    String buildShareUrl(ShareInfo info) {
        String url = "";
        switch (info.shareType) {
            case 0:
                setTitle(R.string.share_to_t_163_com);
                // vid is sent as the shared link, so it is expected to hold a URL, not just an id.
                url = String.format(
                        "http://t.163.com/article/user/checkLogin.do?link=%s&source=%s&info=%s&images=%s&togImg=true",
                        Uri.encode(info.vid), Uri.encode(getString(R.string.share_document_app)),
                        Uri.encode(info.content), Uri.encode(info.imageUrl));
                Logger.error(TAG, "163 url:" + url);
                Logger.error(TAG, "info.mContent:" + info.content);
                break;
            case 1:
                setTitle(R.string.share_to_weibo_com);
                url = String.format("http://service.t.sina.com.cn/share/share.php?url=%s&title=%s&pic=%s",
                        Uri.encode(info.vid), Uri.encode(info.content), Uri.encode(info.imageUrl));
                Logger.error(TAG, "weibo url:" + url);
                break;
            case 2:
                setTitle(R.string.share_to_t_qq_com);
                url = String.format("http://v.t.qq.com/share/share.php?url=%s&title=%s&pic=%s", Uri.encode(info.vid),
                        Uri.encode(info.content), Uri.encode(info.imageUrl));
                Logger.error(TAG, "qq url:" + url);
                break;
            case 3:
                setTitle(R.string.share_to_renren_com);
                url = String.format("http://share.renren.com/share/buttonshare.do?link=%s&title=%s", Uri.encode(info.vid),
                        Uri.encode(info.content));
                Logger.error(TAG, "renren url:" + url);
                break;
            case 4:
                setTitle(R.string.share_to_douban_com);
                url = String.format("http://shuo.douban.com/!service/share?href=%s&name=%s", Uri.encode(info.vid),
                        Uri.encode(info.content));
                Logger.error(TAG, "douban url:" + url);
                break;

            default:
                break;
        }

        return url;
    }
    
    /**
     * Built when the activity is constructed, so it exists before onCreate registers it with
     * ApiClient.
     */
    private ApiCallback shortUrlListener = new ShareShortUrlCallback(this); 
    
    /**
     * Cancels any earlier pair of requests first, so callbacks for stale ids don't overlap a new
     * round.
     */
    private void requestShortUrls(String pic, String url) {
        cancelShortUrlRequests();
        
        // Cleared before the new requests start, so neither field holds a value from an earlier
        // round.
        pendingPicUrl = null;
        pendingUrl = null;

        picUrlRequestId = ApiClient.getInstance().uploadPicture(pic);
        commentUrlRequestId = ApiClient.getInstance().requestShortUrl(url);
    }
    
    /**
     * Treats negative coordinates, or coordinates past the decor view's width or height, as
     * outside. For example, with a 600x400 decor view, x = 650 gives 600 - 650 = -50 < 0, which
     * counts as outside. x = 600 gives 0 and still counts as inside.
     */
    private boolean isTouchOutside(float x, float y) {
        if (x < 0 || y < 0) {
            return true;
        } 
        View decorView = getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        
        Logger.info(TAG, "getLocationInThisActivity" + " x= " + x + " y= " + y
                + " width = " + width + " height = " + height);
        
        if (width - x < 0 || height - y < 0) {
            return true;
        }
        
        return false;
    }
    
    private void cancelShortUrlRequests() {
        ApiClient.getInstance().cancelRequest(commentUrlRequestId);
        ApiClient.getInstance().cancelRequest(picUrlRequestId);
    }

    /**
     * Only ACTION_DOWN is checked, so a drag that starts inside and moves out does not close the
     * screen. The event is still passed to super after finish() is called.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutside(event.getX(), event.getY())) {
                finish();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_layout);

        mContext = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are required. mShareInfo is used by buildShareUrl whenever either comment string
        // is empty.
        mShareInfo = bundle.getParcelable("shareInfo");
        commentPicUrl = bundle.getString("share_comment_pic");
        commentUrl = bundle.getString("share_comment_url");

        mWebView = (WebView) findViewById(R.id.webview_share);
        mLoadingView = findViewById(R.id.lin_share_loadding_layout);
        mLoadingView.setVisibility(View.VISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Platform notifications are turned on only when a network is connected and the API level
        // is at most JELLY_BEAN. onDestroy checks the same conditions before turning them off.
        if (DeviceUtils.isNetworkConnected(mContext)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                WebView.enablePlatformNotifications();
            }
        }

        mWebView.setWebViewClient(new ShareWebViewClient(this));

        // With both comment URLs present, no page loads here. Loading waits for the short-URL
        // results handled by shortUrlListener.
        if (TextUtils.isEmpty(commentPicUrl) || TextUtils.isEmpty(commentUrl)) {
            String url = buildShareUrl(mShareInfo);
            mWebView.loadUrl(url);
        } else {
            requestShortUrls(commentPicUrl, commentUrl);
        }
        
        // Registered after the requests are issued. Both happen on the main thread during
        // onCreate, before any callback could be delivered.
        ApiClient.getInstance().addCallback(shortUrlListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (DeviceUtils.isNetworkConnected(mContext) && mWebView != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                WebView.disablePlatformNotifications();
            }
        }
        
        // Cancels both requests, then unregisters the listener, so no result reaches a destroyed
        // activity.
        cancelShortUrlRequests();
        ApiClient.getInstance().removeCallback(shortUrlListener);
    }

}
