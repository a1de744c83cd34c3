/*
 * Static helpers that read device state through Android system services and format numbers, sizes
 * and times as strings. Size formatting runs in two steps: formatSize or formatSizeShort call
 * toUnitValue, which divides by a 1024-based unit and rounds through roundToFloat, and then pick
 * the suffix with the same unit test. In auto mode the unit steps up at 1000 of the smaller unit
 * (1000 bytes, then 1,024,000 bytes, and so on), so a shown value stays under 1000. Storage checks
 * build on getAvailableSize: getAvailableStorage sums it over several directories, and
 * isSdcardFull subtracts a fixed 10 MB through getFreeSize. Every member is static and no field
 * changes at runtime.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import common.log.Logger;
import vopen.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * System Utility
 */
public class DeviceInfo {
	/**
	 * kb size
	 */
	private static final long KB_SIZE = 1024;
	/**
	 * mb size
	 */
	private static final long MB_SIZE = KB_SIZE * KB_SIZE;
	/**
	 * gb size
	 */
	private static final long GB_SIZE = MB_SIZE * KB_SIZE;
	/**
	 * tb size
	 */
	private static final long TB_SIZE = GB_SIZE * KB_SIZE;

	/**
	 * kilo decimal
	 */
	private static final long KILO_DECIMAL = 1000;
	/**
	 * kb threshold
	 */
	private static final long KB_THRESHOLD = KB_SIZE * KILO_DECIMAL;
	/**
	 * mb threshold
	 */
	private static final long MB_THRESHOLD = MB_SIZE * KILO_DECIMAL;
	/**
	 * gb threshold
	 */
	private static final long GB_THRESHOLD = GB_SIZE * KILO_DECIMAL;


	/**
	 * auto
	 */
	public static final int UNIT_AUTO = -1;
	/**
	 * byte
	 */
	public static final int UNIT_BYTE = 0;
	/**
	 * kb
	 */
	public static final int UNIT_KB = 1;
	/**
	 * mb
	 */
	public static final int UNIT_MB = 2;
	/**
	 * gb
	 */
	public static final int UNIT_GB = 3;
	/**
	 * tb
	 */
	public static final int UNIT_TB = 4;

	/**
	 * Accuracy
	 */
	private static final int DIVIDE_SCALE = 10;


	/**
	 * Division operations
	 */
	public static double divide(double v1, double v2) {
		// Keeps 10 decimal places with half-even rounding, e.g. divide(1, 3) gives 0.3333333333; a
		// zero v2 makes BigDecimal.divide throw ArithmeticException.
		return DeviceInfo.divideWithScale(v1, v2, DIVIDE_SCALE, BigDecimal.ROUND_HALF_EVEN);
	}

	/**
	 * 
	 * Divides v1 by v2 with the given scale and rounding mode.
	 */
	public static double divideWithScale(double v1, double v2, int scale, int round_mode) {
		// Going through Double.toString gives the BigDecimal the shortest decimal form of the
		// double, so 0.1 is taken as 0.1 rather than its long binary expansion.
		BigDecimal big1 = new BigDecimal(Double.toString(v1));
		BigDecimal big2 = new BigDecimal(Double.toString(v2));
		// round_mode must be one of the BigDecimal.ROUND_ constants; any other value makes divide
		// throw IllegalArgumentException.
		return big1.divide(big2, scale, round_mode).doubleValue();
	}

	/**
	 * 
	 * Get the current screen brightness
	 */
	public static int getScreenBrightness(Activity activity) {
		int value = 0;
		ContentResolver cr = activity.getContentResolver();
		try {
			// When the setting cannot be read, the exception is printed and the method returns 0.
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 
	 * Rounds to the given scale (half up)
	 */
	public static Float roundToFloat(double d, int scale) {
		// new BigDecimal(d) keeps the exact binary value of d before rounding half up; e.g.
		// 1.9073486328125 at scale 2 gives 1.91.
		return new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 
	 * Get mobile phone model
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	
	/**
	 * 
	 * Data byte -> KB -> MB -> GB -> TB
	 */
	@SuppressWarnings("static-access")
	public static String formatSize(long size, int scale, int unit) {
		// The sign is written first and only the magnitude is formatted, so -1536 in auto mode
		// becomes "-1KB".
		StringBuffer formattedSize = new StringBuffer((size < 0 ? "-" : ""));
		size = Math.abs(size);
		// toUnitValue branches on the same conditions as the code below, so the number and its
		// suffix come from the same unit.
		Float sizeValue = toUnitValue(size, scale, unit);
		if (unit == UNIT_BYTE) {
			// Byte and KB values are printed as whole numbers with the fraction dropped: 1536
			// bytes with UNIT_KB is 1.5 and prints as "1KB".
			formattedSize.append(sizeValue.intValue()).append("B");
		} else if (unit == UNIT_KB) {
			formattedSize.append(sizeValue.intValue()).append("KB");
		} else if (unit == UNIT_MB) {
			// MB and larger units print the rounded float, e.g. 2,000,000 bytes at scale 2 gives
			// "1.91MB".
			formattedSize.append(sizeValue).append("MB");
		} else if (unit == UNIT_GB) {
			formattedSize.append(sizeValue).append("GB");
		} else if (unit == UNIT_TB) {
			formattedSize.append(sizeValue).append("TB");
		} else {
			// Auto mode, also reached by any unit value other than 0 to 4.
			if (size < KILO_DECIMAL) {
				formattedSize.append(sizeValue.intValue()).append("B");
			} else if (size < KB_THRESHOLD) {
				formattedSize.append(sizeValue.intValue()).append("KB");
			} else if (size < MB_THRESHOLD) {
				// In auto mode an MB value is truncated to a whole number, so 2,000,000 bytes
				// gives "1MB" here but "1.91M" from formatSizeShort.
				formattedSize.append(sizeValue.intValue()).append("MB");
			} else if (size < GB_THRESHOLD) {
				formattedSize.append(sizeValue).append("GB");
			} else {
				formattedSize.append(sizeValue).append("TB");
			}
		}
		return formattedSize.toString();
	}
	
	/**
	 * 
	 * Get the phone unique identification
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission; without it TelephonyManager throws
		// SecurityException.
		return tm.getDeviceId();
	}
	
	/**
	 * 
	 * formatDateWithPattern("yyyy-MM-dd HH:mm:ss");
	 */
	public static String formatDateWithPattern(String pattern) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// Uses the default locale and time zone; an invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(c.getTime());
	}

	/**
	 * 
	 * Get share activity list
	 */
	@SuppressWarnings("rawtypes")
	public static List queryShareActivities(Context context, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType(mimeType);
		PackageManager pManager = context.getPackageManager();
		// Returns ResolveInfo entries for the activities that accept ACTION_SEND with this MIME
		// type, or an empty list when none match.
		return pManager.queryIntentActivities(intent, 0);
	}

	/**
	 * 
	 * Get the operating system version number
	 */
	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * Returns the size string
	 * 
	 *  Units B, K, M, G, T
	 */
	@ SuppressWarnings ("static-access")
	public static String formatSizeShort(long size, int scale, int unit) {
		// Same flow as formatSize but with one-letter suffixes, e.g. 1536 bytes in auto mode gives
		// "1K".
		StringBuffer formattedSize = new StringBuffer((size < 0 ? "-" : ""));
		size = Math.abs(size);
		Float sizeValue = toUnitValue(size, scale, unit);
		if (unit == UNIT_BYTE) {
			formattedSize.append(sizeValue.intValue()).append("B");
		} else if (unit == UNIT_KB) {
			formattedSize.append(sizeValue.intValue()).append("K");
		} else if (unit == UNIT_MB) {
			formattedSize.append(sizeValue).append("M");
		} else if (unit == UNIT_GB) {
			formattedSize.append(sizeValue).append("G");
		} else if (unit == UNIT_TB) {
			formattedSize.append(sizeValue).append("T");
		} else {
			if (size < KILO_DECIMAL) {
				formattedSize.append(sizeValue.intValue()).append("B");
			} else if (size < KB_THRESHOLD) {
				formattedSize.append(sizeValue.intValue()).append("K");
			} else if (size < MB_THRESHOLD) {
				// Unlike formatSize, an auto-mode MB value keeps its fraction: 2,000,000 bytes at
				// scale 2 gives "1.91M".
				formattedSize.append(sizeValue).append("M");
			} else if (size < GB_THRESHOLD) {
				formattedSize.append(sizeValue).append("G");
			} else {
				formattedSize.append(sizeValue).append("T");
			}
		}
		return formattedSize.toString();
	}
	
	/**
	 * 
	 * Get available memory
	 */
	public static String getAvailableMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is a byte count; formatFileSize turns it into a short, locale-aware string with
		// a unit.
		return Formatter.formatFileSize(context, memoryInfo.availMem);
	}

	/**
	 * 
	 * Get the available bytes on the file system at the given path
	 */
	public static long getAvailableSize(String path) {
		long availableBytes = 0;
		try {
			// A null or empty path skips StatFs and reports 0, and so does any exception StatFs
			// throws, such as for a path that does not exist.
			if (!TextUtils.isEmpty(path)) {
				StatFs fileStats = new StatFs(path);
				long blockSize = fileStats.getBlockSize();
				// blockSize is a long, so the int block count is widened before the multiply and a
				// large volume does not overflow int.
				availableBytes = fileStats.getAvailableBlocks() * blockSize;
			}
		} catch (Exception ignored) {
		}
		return availableBytes;
	}

	/**
	 * 
	 * Conversion to the corresponding units Data
	 */
	@SuppressWarnings("static-access")
	public static float toUnitValue(long size, int scale, int unit) {
		float sizeValue = 0;
		if (unit == UNIT_BYTE) {
			// Explicit UNIT_BYTE returns the raw count with no rounding.
			sizeValue = size;
		} else if (unit == UNIT_KB) {
			sizeValue = roundToFloat((double) size / KB_SIZE, scale);
		} else if (unit == UNIT_MB) {
			sizeValue = roundToFloat((double) size / MB_SIZE, scale);
		} else if (unit == UNIT_GB) {
			sizeValue = roundToFloat((double) size / GB_SIZE, scale);
		} else if (unit == UNIT_TB) {
			sizeValue = roundToFloat((double) size / TB_SIZE, scale);
		} else {
			// Bounds are 1000 bytes and then 1000 of each 1024-based unit, e.g. 1,000,000 bytes is
			// under 1,024,000, so it is 976.5625 KB, or 976.56 at scale 2.
			if (size < KILO_DECIMAL) {
				sizeValue = size;
			} else if (size < KB_THRESHOLD) {
				sizeValue = roundToFloat((double) size / KB_SIZE, scale);
			} else if (size < MB_THRESHOLD) {
				sizeValue = roundToFloat((double) size / MB_SIZE, scale);
			} else if (size < GB_THRESHOLD) {
				sizeValue = roundToFloat((double) size / GB_SIZE, scale);
			} else {
				// Anything at or above 1000 GB (1,073,741,824,000 bytes) is expressed in TB.
				sizeValue = roundToFloat((double) size / TB_SIZE, scale);
			}
		}
		return sizeValue;
	}

	/**
	 * Get the total bytes of the file system at the given path
	 */
	public static long getTotalSize(String path) {
		long totalBytes = 0;
		if (!TextUtils.isEmpty(path)) {
			// Unlike getAvailableSize there is no try block, so a StatFs failure reaches the
			// caller; a null or empty path still gives 0.
			StatFs fileStats = new StatFs(path);
			long blockSize = fileStats.getBlockSize();
			// Widened to long before the multiply, as in getAvailableSize.
			totalBytes = fileStats.getBlockCount() * blockSize;
		}
		return totalBytes;
	}

	/**
	 * 
	 * Get the system version number
	 */
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Get total system memory
	 */
	public static String getTotalMemory(Context context) {
		long totalMemorySize = 0;
		String dir = "/proc/meminfo";
		try {
			FileReader fileReader = new FileReader(dir);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			String memoryLine = bufferedReader.readLine();
			// A line such as "MemTotal:  4000000 kB" splits into the label, the number and the
			// unit, so array[1] is the number.
			String[] array = memoryLine.split("\\s+");
			int length = array.length;
			for (int index = 0; index < length; index++) {
				// Logs the whole line once per token, each time followed by that token.
				Logger.log("SystemUtils", "getTotalMemory " + memoryLine + array[index] + "\t");
			}
			// the first line holds the total in kB
			totalMemorySize = Integer.valueOf(array[1]).intValue() * 1024L;
			bufferedReader.close();
		} catch (IOException e) {
		} 
		// After an IOException the size stays 0 and the formatted zero is returned.
		return Formatter.formatFileSize(context, totalMemorySize);
	}

	/**
	 * 
	 * Gets the screen width in pixels
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Test storage device is mounted
	 */
	public static boolean isStorageAvailable() {
		// True only for a read-write mount; a read-only card gives false here and true from
		// isSdCardReadOnly.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 
	 * Gets the screen height in pixels
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Test storage device is read-only state
	 */
	public static boolean isSdCardReadOnly() {
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
	}

	/**
	 * 
	 * Get current time
	 */
	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Hours in 24-hour form and minutes, e.g. "14:05", in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(calendar.getTime());
	}

	/**
	 * 
	 * Gets the screen resolution
	 */
	public static String getScreenResolution(Context context) {
		// Width comes first, e.g. "1080x1920", with both values taken from the current display
		// metrics.
		return getScreenWidth(context) + "x" + getScreenHeight(context);
	}
	
	
	/**
	 * Sum of the available bytes of all storage directories
	 * 
	 */
	@SuppressWarnings("unchecked")
	public static long getAvailableStorage(Context context) {
		long ret = 0;
		// The list from FileUtil is cast to List<File>; a directory that StatFs cannot read adds 0
		// to the sum.
		for(File dir: (List<File>) FileUtil.getStorageDirs(context)) {
			ret += getAvailableSize(dir.getAbsolutePath());
		}
		return ret;
	}
	
	
	/**
	 * Space kept free on the storage when downloading (10 MB)
	 */
	private static final long RESERVED_SIZE = 10 * MB_SIZE;

	/**
	 * Available bytes less the reserved space
	 */
	public static long getFreeSize(long availableSize) {
		// Goes negative when less than 10,485,760 bytes are available, e.g. 4 MB available gives
		// -6 MB.
		return availableSize - RESERVED_SIZE;
	}

	/**
	 * The download storage has no free space left
	 */
	public static boolean isSdcardFull(Context context) {
		// Counts as full at or below 10 MB available; an empty or unreadable download path reads
		// as 0 bytes, so it also counts as full.
		return getFreeSize(getAvailableSize(FileUtil.getDownloadDir(context))) <= 0;
	}
	
}
