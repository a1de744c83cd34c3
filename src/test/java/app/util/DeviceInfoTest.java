/*
 * Robolectric tests for DeviceInfo's size formatting and for its storage checks against a shadowed
 * StatFs on the download directory.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import android.content.Context;

import vopen.util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void sizesAreShownInTheLargestFittingUnit() {
        // Units step by 1024. Example: 2560 MiB is 2.5 GiB and is shown as "2.5GB", while 999
        // bytes stays in bytes.
        assertEquals("999B", DeviceInfo.formatSize(999L, 2, -1));
        assertEquals("500KB", DeviceInfo.formatSize(500L * 1024, 2, -1));
        assertEquals("150MB", DeviceInfo.formatSize(150L * 1024 * 1024, 2, -1));
        assertEquals("2.5GB", DeviceInfo.formatSize(2560L * 1024 * 1024, 2, -1));
        assertEquals("0B", DeviceInfo.formatSize(0L, 2, -1));
    }

    @Test
    public void downloadStorageIsFullWhenOnlyTheReserveIsLeft() {
        Context context = RuntimeEnvironment.getApplication();
        String dir = FileUtil.getDownloadDir(context);
        // 4 KB blocks: 2560 blocks = 10 MB, the reserve
        ShadowStatFs.registerStats(dir, 100000, 2560, 2560);
        assertEquals(10L * 1024 * 1024, DeviceInfo.getAvailableSize(dir));
        assertTrue(DeviceInfo.isSdcardFull(context));

        // Doubling the available blocks to 5120 (20 MB) leaves 10 MB above the reserve, which is
        // the free size the last assertion expects.
        ShadowStatFs.registerStats(dir, 100000, 5120, 5120);
        assertFalse(DeviceInfo.isSdcardFull(context));
        assertEquals(10L * 1024 * 1024, DeviceInfo.getFreeSize(FileUtil.getAvailableSize(context)));
    }
}
