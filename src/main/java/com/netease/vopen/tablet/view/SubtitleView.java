/*
 * Shows the subtitle line for the bound video's current position in Chinese and English text
 * views. After loadSubtitles and setVideoView, showSubtitles starts update messages on the
 * handler; updateSubtitle looks up the entry for the playback time and returns how long until that
 * entry ends, and hideSubtitles stops the messages. The display mode flags decide which language's
 * text is filled in.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.vopen.tablet.R;

import vopen.subtitle.SubtitleEntry;
import vopen.subtitle.SubtitleTrack;

/**
 * 显示字幕的控件
 *
 */
public class SubtitleView extends FrameLayout {

    private static final String TAG = "SubtitleView";

    /** 字幕轨道 */
    private SubtitleTrack subtitleTrack;

    private TextView chineseText;

    private TextView englishText;

    private LayoutInflater inflater;

    /** 视频播放控件 */
    MyVideoView videoView;

    /** 显示模式，默认为只显示中文 */
    public static final int MODE_BOTH = 1;

    public static final int MODE_CHINESE_ONLY = 2;

    public static final int MODE_ENGLISH_ONLY = 3;

    boolean showChinese = true, showEnglish = false;

    // 200毫秒更新一次
    static final int DEFAULT_DELAY = 200;

    // 通信
    Handler handler = new Handler(new SubtitleHandler(this));

    Context context;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.sub_title_view_layout, null);
        this.chineseText = (TextView) rootView.findViewById(R.id.subtitle_view_ch_text);
        this.englishText = (TextView) rootView.findViewById(R.id.subtitle_view_en_text);
        this.addView(rootView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the milliseconds until the next update is needed: the rest of the current entry, or
     * DEFAULT_DELAY when none matches. Example: an entry ending at 12500 ms at time 12000 gives
     * 500.
     */
    final long updateSubtitle() {
        // -1 stands for no bound video; positions of 0 or less skip the lookup and clear both
        // lines.
        long time = -1;
        if (videoView != null) {
            time = videoView.getCurrentPosition();
        }

        SubtitleEntry e = null;
        long delay = DEFAULT_DELAY;
        if (time > 0) {
            // Needs subtitleTrack to be non-null; showSubtitles checks this before it starts
            // updates.
            e = subtitleTrack.findEntry(time);
        }

        if (e != null) {
            if (showChinese) {
                chineseText.setText(e.getChineseText());
            }

            if (showEnglish) {
                englishText.setText(e.getEnglishText());
            }

            delay = e.getEndTime() - time;
        } else {
            // 如果没有查找到字幕，则清空文字
            chineseText.setText("");
            englishText.setText("");
        }

        return delay;
    }

    public void showSubtitles() {

        if (subtitleTrack == null || videoView == null) {
            Log.e(TAG, "没有成功载入字幕，或者没有绑定一个VideoView");
            return;
        }

        // Removing pending messages first keeps repeated calls from leaving duplicate update
        // messages queued.
        handler.removeMessages(MSG_UPDATE);
        handler.sendEmptyMessage(MSG_UPDATE);
        // The Chinese view is made visible in every mode; in English-only mode its text stays
        // empty.
        chineseText.setVisibility(VISIBLE);
        englishText.setVisibility(showEnglish ? VISIBLE : View.GONE);
    }

    /**
     * 设置字幕显示模式
     * 
     * @param mode
     */
    public void setDisplayMode(int mode) {
        // Unknown modes leave the flags unchanged. Turning a language off clears its text so a
        // stale line does not stay; visibility changes only at the next showSubtitles.
        switch (mode) {
            case MODE_BOTH: {
                showChinese = true;
                showEnglish = true;
            }
                break;

            case MODE_CHINESE_ONLY: {
                showChinese = true;
                showEnglish = false;
                englishText.setText("");
            }
                break;

            case MODE_ENGLISH_ONLY: {
                showChinese = false;
                showEnglish = true;
                chineseText.setText("");
            }
                break;
        }
    }

    static final int MSG_UPDATE = 1;

    public void setVideoView(MyVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 加载字幕
     * 
     * @param subtitlePath
     *            字幕文件路径
     */
    public void loadSubtitles(String subtitlePath) {
        try {
            // On failure a toast appears and the whole view hides, while any track loaded earlier
            // is kept.
            subtitleTrack = new SubtitleTrack(subtitlePath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "加载字幕失败", Toast.LENGTH_SHORT).show();
            setVisibility(GONE);
        }
    }

    public void hideSubtitles() {
        // Removing the messages freezes updates; the last text stays in place while both views are
        // hidden.
        handler.removeMessages(MSG_UPDATE);
        chineseText.setVisibility(GONE);
        englishText.setVisibility(GONE);
    }

    /**
     * 修改字幕风格
     * 
     * @param textAppearanceResId
     */
    public void setTextAppearance(int textAppearanceResId) {
        // Only the Chinese line takes the new style.
        chineseText.setTextAppearance(context, textAppearanceResId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

}
