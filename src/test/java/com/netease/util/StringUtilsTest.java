/*
 * Checks that file extensions are taken only from the file name.
 */
package com.netease.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void fileExtensionIsTakenFromTheFileName() {
        assertEquals("mp4", StringUtils.getFileExtension("/sdcard/vopen.cache/M1_3.mp4"));
        // The directory name contains a dot, yet the extension is empty, so only the part after
        // the last path separator is searched.
        assertEquals("", StringUtils.getFileExtension("/sdcard/vopen.cache/M1_3"));
    }
}
