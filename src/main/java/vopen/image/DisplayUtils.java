/*
 * Static bitmap and size helpers for the image loader: density conversion, exact scaling,
 * memory-bounded file decoding, URL-based cache keys and an upper-centred crop. scaleBitmap and
 * decodeSampled fall back instead of throwing on out-of-memory. scaleBitmap recycles its input
 * once a new bitmap replaces it, so callers must keep only the returned one.
 */
package vopen.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.netease.vopen.config.ChannelConfig;
import vopen.util.FileUtil;

public class DisplayUtils {

	public static float dpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return dp * (metrics.density);
	}

	public static int pxToDp(Context context, float px) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest dp, e.g. 75px at density 2.0 gives
		// 37.5 + 0.5, truncated to 38.
		return (int) ((px / metrics.density) + 0.5f);
	}

	/**
	 * scale a bitmap.
	 * 
	 * @return input argument if can't scale
	 */
	static Bitmap scaleBitmap(Bitmap original, int tobeWidth, int tobeHeight) {
		Bitmap adjusted = original;

		// Null input, a zero target side or an unchanged size returns the input as is; 200x100 to
		// 100x50 scales by 0.5 on both axes.
		if (original != null && tobeWidth != 0 && tobeHeight != 0) {
			if (tobeWidth != original.getWidth()
					|| tobeHeight != original.getHeight()) {
				try {
					Matrix m = new Matrix();
					m.postScale(((float) tobeWidth) / original.getWidth(),
							((float) tobeHeight) / original.getHeight());
					adjusted = Bitmap.createBitmap(original, 0, 0, original
							.getWidth(), original.getHeight(), m, true);
					if (adjusted == null) {
						adjusted = original;
					}
				} catch (Exception e) {
					adjusted = original;
				} catch (OutOfMemoryError err) {
					adjusted = original;
				} finally {
					// Recycles the input only when a distinct bitmap was made; after any failure
					// adjusted is the original, which stays usable.
					if (original != null && original != adjusted) {
						original.recycle();
						original = null;
					}
				}
			}
		}

		return adjusted;
	}

	static Bitmap decodeSampled(String filePath, int maxTargetSize) {

		Bitmap dest = null;
		if (filePath != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			do {
				// A limit of zero or less skips the bounds pass and decodes at full size.
				// Otherwise a 1000x500 file with limit 300 gives scale 3.33, and adding 0.9 before
				// truncating sets inSampleSize to 4.
				if (maxTargetSize > 0) {
					opt.inJustDecodeBounds = true;
					dest = BitmapFactory.decodeFile(filePath, opt);
					opt.inJustDecodeBounds = false;

					float scaleX = opt.outWidth / (float) maxTargetSize;
					float scaleY = opt.outHeight / (float) maxTargetSize;
					if (scaleX > 1.0f || scaleY > 1.0f) {
						float scale = scaleX > scaleY ? scaleX : scaleY;
						opt.inSampleSize = (int) (scale + 0.9f);
					}
				}

				int maxTimes = 5;
				int timer = 0;
				// Up to six attempts: each out-of-memory error raises inSampleSize by one and
				// retries, while a null decode deletes the file and stops.
				while (timer <= maxTimes) {

					timer ++;
					try {
						dest = BitmapFactory.decodeFile(filePath, opt);
						if (dest == null) {
							FileUtil.deleteFile(filePath);
						}
						break;
					} catch (OutOfMemoryError ex) {
						opt.inSampleSize += 1;
						ex.printStackTrace();
					}
				}

			} while (false);
		}
		return dest;
	}

	static String fileName(String url) {
		String fileName = "";
		if (!TextUtils.isEmpty(url)) {
			// Keeps the text after the last slash, or the whole string when there is none.
			fileName = url.substring(url.lastIndexOf("/") + 1);
		}
		return fileName;
	}

	static String cacheKey(String url, int width, int height) {
		String fileName = fileName(url);
		// e.g. img/a.jpg at 100x80 gives 100x80_a.jpg, so each requested size of one image gets
		// its own key.
		return width + "x" + height + "_" + fileName;
	}

	static String cachePath(String url, int width, int height) {
		return ChannelConfig.TEMP_PIC_DIR + cacheKey(url, width, height);
	}

	public static Bitmap centerCrop(Bitmap source, int width, int height) {
		if (source != null) {
			if (width > 0 && height > 0) {
				Bitmap result = null;
				Matrix matrix = new Matrix();
				float scaleW = source.getWidth() / (float) width;
				float scaleH = source.getHeight() / (float) height;
				// The smaller source-to-target ratio makes the crop fill the target on both axes:
				// a 600x900 source for 200x100 gives scale 3, a 600x300 region, and a 1/3 matrix
				// down to 200x100.
				float scale = scaleW < scaleH ? scaleW : scaleH;
				int destW = (int) (width * scale);
				int destH = (int) (height * scale);
				if (destW > source.getWidth())
					destW = source.getWidth();
				if (destH > source.getHeight())
					destH = source.getHeight();
				matrix.setScale(1.0f / scale, 1.0f / scale);

				int xOffset = (source.getWidth() - destW) >> 1;
				// The crop centres on the upper third rather than the middle: here yOffset is 300
				// - 150 = 150, clamped to 0 for regions taller than two thirds of the source.
				int yOffset = source.getHeight() / 3 - destH / 2;
				yOffset = yOffset < 0 ? 0 : yOffset;
				try {
					long opStart = System.currentTimeMillis();
					result = Bitmap.createBitmap(source, xOffset, yOffset,
							destW, destH, matrix, true);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					if (result != null) {
						result.recycle();
						result = null;
					}
					System.gc();
				}
				return result;

			} else {
				return source;
			}
		}
		return null;
	}

}
