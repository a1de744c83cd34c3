/*
 * Writes SRT text to a temporary file, loads it through SubtitleTrack by path, and checks which
 * entry findEntry gives at a millisecond and that entry's Chinese and English lines.
 */
package vopen.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** SRT files as the player's subtitle views read them: the entry shown at a given time. */
public class SubtitleTrackTest {

    private static SubtitleTrack track(String text) throws Exception {
        // Each call gets its own UTF-8 temporary file, which is deleted when the JVM exits.
        File file = File.createTempFile("sub", ".srt");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new SubtitleTrack(file.getPath());
    }

    @Test
    public void readsEntriesWithTheirChineseAndEnglishLines() throws Exception {
        // The text starts with a byte order mark and uses CRLF line ends. The second entry's only
        // line is 1984, a number that is read as text, and the third entry lies past the first
        // hour.
        SubtitleTrack track = track("\uFEFF1\r\n00:00:01,000 --> 00:00:04,000\r\n这是一门关于正义的课程\r\n"
                + "This is a course about justice\r\n\r\n2\r\n00:00:04,500 --> 00:00:08,000\r\n1984\r\n\r\n"
                + "3\r\n01:02:03,004 --> 01:02:05,000\r\n只有中文\r\n");
        SubtitleEntry first = track.findEntry(2000);
        assertEquals("这是一门关于正义的课程", first.getChineseText());
        assertEquals("This is a course about justice", first.getEnglishText());
        assertEquals(4000, first.getEndTime());
        assertEquals("1984", track.findEntry(5000).getChineseText());
        // 01:02:03,004 is 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        SubtitleEntry last = track.findEntry(3723004);
        assertEquals("只有中文", last.getChineseText());
        // With a single text line, the English text is empty, not null.
        assertEquals("", last.getEnglishText());
    }

    @Test
    public void findsNoEntryBeforeTheFirstInGapsOrAfterTheLast() throws Exception {
        SubtitleTrack track = track("1\n00:00:01,000 --> 00:00:04,000\n一\n\n2\n00:00:04,500 --> 00:00:08,000\n二\n");
        assertNull(track.findEntry(999));
        assertEquals("一", track.findEntry(1000).getChineseText());
        assertEquals("一", track.findEntry(3999).getChineseText());
        // Start times are inclusive and end times exclusive: 3999 falls in the first entry, 4000
        // in none, and the gap up to 4499 gives null.
        assertNull(track.findEntry(4000));
        assertNull(track.findEntry(4499));
        assertEquals("二", track.findEntry(4500).getChineseText());
        assertNull(track.findEntry(8000));
    }

    @Test(expected = FileNotFoundException.class)
    public void aMissingFileCannotBeLoaded() throws Exception {
        new SubtitleTrack(new File("/nonexistent/sub.srt").getPath());
    }
}
