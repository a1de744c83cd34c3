/*
 * Works out the device's storage roots, the root chosen for downloads, and the paths of downloaded
 * videos and subtitles under DOWNLOAD_DIR on it. The root list is rebuilt on each call and the
 * chosen path is only accepted if it matches one of those roots exactly. The download folder is
 * created on demand whenever its path is asked for. Lookups for existing files can fall back to
 * the same folder on the other roots. Several public methods just forward to others, and the
 * remaining ones create or delete files.
 */
package vopen.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.DeviceInfo;
import com.netease.vopen.format.ConnectivityUtil;

/**
 * 存储目录与下载文件的路径
 */
public class FileUtil {

    /**
     * 课程下载目录(相对于存储根目录)
     */
    public static final String DOWNLOAD_DIR = "/netease/vopen/course_download/";

    /**
     * 所有可用的存储根目录, 第一个是主存储
     */
    public static List<File> getStorageDirs(Context context) {
        // When shared storage is not mounted it is left out, so the first entry is then the first
        // root found through the app directories.
        List<File> dirs = new ArrayList<File>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirs.add(Environment.getExternalStorageDirectory());
        }
        // Entries can be null for volumes that are not available at the moment, hence the null
        // check below.
        File[] appDirs = context.getExternalFilesDirs(null);
        if (appDirs != null) {
            for (File appDir : appDirs) {
                if (appDir == null) {
                    continue;
                }
                // 应用目录形如 <存储根目录>/Android/data/<包名>/files
                String path = appDir.getAbsolutePath();
                // For example "/storage/sdcard1/Android/data/x/files" yields root
                // "/storage/sdcard1"; a path without that part is kept whole.
                int index = path.indexOf("/Android/data/");
                File root = new File(index > 0 ? path.substring(0, index) : path);
                boolean known = false;
                // Duplicates are found by comparing exact absolute path strings, not by resolving
                // links.
                for (File dir : dirs) {
                    known |= isSameStorage(dir, root);
                }
                if (!known) {
                    dirs.add(root);
                }
            }
        }
        return dirs;
    }

    public static List<File> getStorageList(Context context) {
        return getStorageDirs(context);
    }

    public static List<File> getExternalStorageDirs(Context context) {
        return getStorageDirs(context);
    }

    /**
     * 设置中选定的下载存储根目录, 未选或已不可用时为主存储
     */
    public static String getCurrentStoragePath(Context context) {
        List<File> dirs = getStorageDirs(context);
        // The saved choice counts only if it equals one of the current roots; otherwise the first
        // root, or the primary storage path when the list is empty, is used.
        String path = ConnectivityUtil.getDownloadPath(context);
        if (!TextUtils.isEmpty(path)) {
            for (File dir : dirs) {
                if (isSameStorage(dir, new File(path))) {
                    return path;
                }
            }
        }
        return dirs.isEmpty() ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : dirs.get(0).getAbsolutePath();
    }

    /**
     * 当前下载目录, 不存在时创建
     */
    public static String getDownloadDir(Context context) {
        // DOWNLOAD_DIR starts with a slash, so concatenation gives for example
        // "/storage/sdcard1/netease/vopen/course_download/"; each call recomputes the roots and
        // may create folders.
        File dir = new File(getCurrentStoragePath(context) + DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDownloadPath(Context context) {
        return getDownloadDir(context);
    }

    public static String getStoragePath(Context context) {
        return getDownloadDir(context);
    }

    /**
     * 下载目录所在存储的可用空间
     */
    public static long getAvailableSize(Context context) {
        return DeviceInfo.getAvailableSize(getDownloadDir(context));
    }

    /**
     * file 是否位于存储根目录 storage 之下(或就是它)
     */
    public static boolean isOnStorage(File file, File storage) {
        String path = file.getAbsolutePath();
        String root = storage.getAbsolutePath();
        // Appending the slash keeps "/mnt/sdcard" from counting as under "/mnt/sd", while
        // "/mnt/sd/a" does.
        return path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
    }

    public static boolean isSameStorage(File file, File storage) {
        return file.getAbsolutePath().equals(storage.getAbsolutePath());
    }

    /**
     * 下载的视频文件: <下载目录>/<plid>_<集数>.mp4
     * @param exists true 时在所有存储中找已有的文件, 没有返回 null; false 时返回当前下载目录中的路径
     */
    public static String getDownloadedFilePath(Context context, String plid, int pnumber, boolean exists) {
        // The name is like "123_4.mp4"; exists also serves as allStorages, so other roots are
        // searched only when looking for an existing file.
        return findFile(context, plid + "_" + pnumber + ".mp4", exists, exists);
    }

    public static String getLocalVideoPath(Context context, String plid, int pnumber, boolean exists) {
        return getDownloadedFilePath(context, plid, pnumber, exists);
    }

    /**
     * 字幕文件: <下载目录>/<plid>_<集数>_<字幕序号>.srt
     * @param exists true 时只返回已有的文件, 没有返回 null
     * @param allStorages 同时在其它存储的下载目录中找
     */
    public static String getSubtitlePath(Context context, String plid, int num, int subIndex, String url,
                                         boolean exists, boolean allStorages) {
        // The file name comes from plid, episode and subtitle index only, for example
        // "123_4_0.srt"; url plays no part in it.
        return findFile(context, plid + "_" + num + "_" + subIndex + ".srt", exists, allStorages);
    }

    public static String getSubtitle(Context context, String plid, int num, int subIndex, String url,
                                     boolean exists, boolean allStorages) {
        return getSubtitlePath(context, plid, num, subIndex, url, exists, allStorages);
    }

    private static String findFile(Context context, String name, boolean exists, boolean allStorages) {
        // Tries the current download folder first, which getDownloadDir creates if absent; with
        // exists false that path is returned whether or not the file is there.
        File file = new File(getDownloadDir(context), name);
        if (!exists || file.exists()) {
            return file.getAbsolutePath();
        }
        if (allStorages) {
            // Scans DOWNLOAD_DIR on every root, the current one included, and returns the first
            // existing copy; null when none exists or allStorages is false.
            for (File dir : getStorageDirs(context)) {
                file = new File(dir.getAbsolutePath() + DOWNLOAD_DIR + name);
                if (file.exists()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * 建好文件(及其上级目录)以便写入
     */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // Does nothing if the file already exists, keeping its content; a failure is only
            // printed, so the caller is not told.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDir(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        // listFiles is null for a plain file, which ends the recursion; child results are ignored,
        // and the returned value is whether the top entry itself was deleted, which fails while
        // any child remains.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }
}
