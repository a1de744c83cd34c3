/*
 * Immutable cue built by SubtitleTrack, shown from startTime up to but not including endTime, in
 * milliseconds; the time fields are package-private so the track can sort and search by them
 * directly.
 */
package vopen.subtitle;

/**
 * 一条字幕: 显示的时间段 [startTime, endTime) (毫秒) 和文字
 */
public class SubtitleEntry {

    final long startTime;

    final long endTime;

    private final String chineseText;

    private final String englishText;

    SubtitleEntry(long startTime, long endTime, String chineseText, String englishText) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.chineseText = chineseText;
        this.englishText = englishText;
    }

    public String getChineseText() {
        return chineseText;
    }

    public String getEnglishText() {
        return englishText;
    }

    public long getEndTime() {
        return endTime;
    }
}
