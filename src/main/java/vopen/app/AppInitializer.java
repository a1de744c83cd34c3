/*
 * At process start, calls FileUtil.getDownloadDir and creates the temporary picture directory
 * together with its parents; mkdirs leaves an existing directory untouched.
 */
package vopen.app;

import android.content.Context;

import java.io.File;

import com.netease.vopen.config.ChannelConfig;
import vopen.util.FileUtil;

/**
 * 进程启动时建好应用用到的目录
 */
public class AppInitializer {

    public static void init(Context context) {
        FileUtil.getDownloadDir(context);
        new File(ChannelConfig.TEMP_PIC_DIR).mkdirs();
    }
}
