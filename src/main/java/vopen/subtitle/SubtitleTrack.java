/*
 * Parses a UTF-8 SRT file into cues kept ordered by start time, then tells which cue is on screen
 * at a playback time. The constructor gathers non-blank lines into a block and flushes it at each
 * blank line and at end of file. The block-level addEntry finds the timing line and converts both
 * times. The three-argument addEntry builds the cue and inserts it in order. findEntry relies on
 * that order for its binary search.
 */
package vopen.subtitle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一个字幕文件(SRT 格式, UTF-8)的全部字幕, 按开始时间排列.
 * 每条字幕的第一行文字为中文(单语字幕即其文字), 其后各行为英文.
 */
public class SubtitleTrack {

    /**
     * Accepts one or two digit minutes and seconds, a comma or dot before a one to three digit
     * fraction, and ignores anything after the end time.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3}).*");

    private final List<SubtitleEntry> entries = new ArrayList<SubtitleEntry>();

    public SubtitleTrack(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            List<String> block = new ArrayList<String>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Removing the byte-order mark and trimming means lines holding only whitespace
                // also end a block.
                line = line.replace("\uFEFF", "").trim();
                if (line.length() > 0) {
                    block.add(line);
                } else {
                    addEntry(block);
                }
            }
            // Flushes the last block, since a file need not end with a blank line.
            addEntry(block);
        } finally {
            reader.close();
        }
    }

    private static long toMillis(Matcher m, int group) {
        // Right-pads the fraction to three digits, so "5" means 500 ms; for example 01:02:03,5
        // gives ((1*60+2)*60+3)*1000+500 = 3723500.
        String ms = (m.group(group + 3) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(ms);
    }

    /**
     * 一段(以空行分隔): 序号, 时间行, 文字
     */
    private void addEntry(List<String> block) {
        // Skips the index number and any other lines before the timing line; a block with no
        // timing line, or none followed by text, is dropped.
        int t = 0;
        while (t < block.size() && !TIME_LINE.matcher(block.get(t)).matches()) {
            t++;
        }
        if (t < block.size() - 1) {
            Matcher m = TIME_LINE.matcher(block.get(t));
            // A fresh matcher has no groups until matches() runs on it again.
            m.matches();
            // The sublist is a view of block, but its strings are copied into the entry before
            // block.clear() below, so clearing is harmless.
            addEntry(toMillis(m, 1), toMillis(m, 5), block.subList(t + 1, block.size()));
        }
        block.clear();
    }

    private void addEntry(long start, long end, List<String> lines) {
        StringBuilder english = new StringBuilder();
        // Lines after the first are joined with newlines; a single-line cue gets an empty English
        // text.
        for (int i = 1; i < lines.size(); i++) {
            english.append(i > 1 ? "\n" : "").append(lines.get(i));
        }
        SubtitleEntry entry = new SubtitleEntry(start, end, lines.get(0), english.toString());
        // Walks back past entries that start later, so sorted input appends at the end and cues
        // with equal start keep file order.
        int i = entries.size();
        while (i > 0 && entries.get(i - 1).startTime > start) {
            i--;
        }
        entries.add(i, entry);
    }

    /**
     * 在 time(毫秒) 显示的字幕, 没有(两条之间的空隙, 开头前, 结尾后)返回 null
     */
    public SubtitleEntry findEntry(long time) {
        // Finds the last cue starting at or before time, then checks its end; with cues
        // [1000,2000) and [3000,4000), time 2500 finds the first and returns null because 2500 is
        // not below 2000.
        int low = 0, high = entries.size() - 1, found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (entries.get(mid).startTime <= time) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        if (found >= 0 && time < entries.get(found).endTime) {
            return entries.get(found);
        }
        return null;
    }
}
