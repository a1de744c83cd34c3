/*
 * Decodes images from files or streams, optionally crops or scales them, and writes them out as
 * PNG files. Every decode here uses the options from getBitmapOptions, which request 16-bit
 * RGB_565 pixels. The save methods turn a "WxH" string into numbers with parseSize, hand the
 * bitmap to resizePic or resizeHeadLinePic, then compress whatever comes back into the target
 * file. Both resize methods recycle the source bitmap whenever they return a different object, so
 * after a resize the caller must only use the returned bitmap.
 */
package com.netease.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.netease.vopen.tablet.R;
import common.log.Logger;
import app.util.DeviceInfo;
import vopen.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicUtils {
    private final static String TAG = "PicUtil";

    /**
     * Opens the file, decodes it through the stream overload and closes the stream via
     * try-with-resources; a missing or unreadable file is logged and yields null.
     */
    public static Bitmap readBitmap(Resources resources, File file) {
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = readBitmap(resources, in);
        } catch (IOException e) {
            Logger.e(TAG, "readDrawalbe error!!!!!", e);
        }
        return bitmap;
    }

    /**
     * Same as the File overload but takes a path string; returns null when the file cannot be
     * opened.
     */
    public static Bitmap readBitmap(Resources resources, String path) {
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = readBitmap(resources, in);
        } catch (IOException e) {
            Logger.e(TAG, "readDrawalbe error!!!!!", e);
        }
        return bitmap;
    }

    /**
     * Decodes with no TypedValue and no padding rect, so no resource density scaling is applied;
     * returns null if the stream is not a decodable image.
     */
    public static Bitmap readBitmap(Resources resources, InputStream is) {
        return BitmapFactory.decodeResourceStream(resources, null, is, null,
                getBitmapOptions());
    }

    /**
     * Reads a whole file into memory, using available() as the expected length.
     */
    @SuppressWarnings("resource")
    public static byte[] readFileImage(String filename) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                new FileInputStream(filename));
        // For a local file available() reports the remaining byte count, so an empty file gives a
        // zero-length array and read returns 0, which passes the check.
        int len = bufferedInputStream.available();
        byte[] bytes = new byte[len];
        int r = bufferedInputStream.read(bytes);
        // A single read that returns fewer bytes than expected is treated as a failure instead of
        // looping for the rest.
        if (len != r) {
            bytes = null;
            bufferedInputStream.close();
            throw new IOException("读取文件不正确");
        }
        bufferedInputStream.close();
        return bytes;
    }

    /**
     * Decodes the stream and, only when decoding succeeds, saves it via the Bitmap overload with
     * the same path and size rules.
     */
    public static String saveBitmap(InputStream is, String path, String size) {
        Bitmap bitmap = null;
        // Wrapping in FlushedInputStream makes each skip the decoder requests advance the full
        // count unless the stream ends.
        bitmap = BitmapFactory.decodeStream(new FlushedInputStream(is), null,
                getBitmapOptions());
        if (bitmap != null) {
            saveBitmap(bitmap, path, size);
        }
        return null;
    }

    /**
     * Returns the bitmap actually written (possibly a new cropped one) or null when storage is
     * unavailable, the file cannot be prepared, or any step throws.
     */
    public static Bitmap saveBitmap(Bitmap bitmap, String path, String size) {
        if (bitmap != null && DeviceInfo.isStorageAvailable()) {
            File file = new File(path);
            FileUtil.prepareFile(file);
            if (file.exists()) {
                FileOutputStream out = null;

                try {
                    out = new FileOutputStream(file);
                    // A null or malformed size string skips resizing and the original bitmap is
                    // written unchanged.
                    int[] sizes = parseSize(size);
                    if (sizes != null)
                        bitmap = resizePic(bitmap, sizes[0], sizes[1]);
                    if (bitmap != null) {
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmap.compress(
                                Bitmap.CompressFormat.PNG, 100, out);
                    }
                    out.flush();
                    return bitmap;
                } catch (Exception e) {
                    Logger.e(TAG, "saveBitmap error!!!!!", e);
                } finally {
                    if (out != null) {
                        try {
                            // Close failures are ignored because the bitmap has already been
                            // written and flushed by this point.
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Same flow as saveBitmap, except the resize step scales to the headline dimensions from
     * resources instead of cropping.
     */
    public static Bitmap saveHeadBitmap(Bitmap bitmap, String path, String size, Context context) {
        if (bitmap != null && DeviceInfo.isStorageAvailable()) {
            File file = new File(path);
            FileUtil.prepareFile(file);
            if (file.exists()) {
                FileOutputStream out = null;

                try {
                    out = new FileOutputStream(file);
                    int[] sizes = parseSize(size);
                    if (sizes != null)
                        bitmap = resizeHeadLinePic(bitmap, sizes[0], sizes[1], context);
                    if (bitmap != null) {
                        bitmap.compress(
                                Bitmap.CompressFormat.PNG, 100, out);
                    }
                    out.flush();
                    return bitmap;
                } catch (Exception e) {
                    Logger.e(TAG, "saveBitmap error!!!!!", e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Scales the whole bitmap to exactly the headline width and height dimension resources; width
     * and height only gate the call and must be non-zero, their values are not used.
     */
    public static Bitmap resizeHeadLinePic(Bitmap bitmap, int width,
            int height, Context context) {
        Bitmap reSizedBitmap = null;
        if (bitmap != null && width != 0 && height != 0) {
            try {
                float maxWidth = context.getResources().getDimension(R.dimen.headline_img_width);
                float maxHeight = context.getResources().getDimension(R.dimen.headline_img_height);
                Matrix m = new Matrix();
                // Independent factors on each axis, so the aspect ratio is not kept: a 400x200
                // source with a 200x150 target scales by 0.5 and 0.75.
                float sX = maxWidth / bitmap.getWidth();
                float sY = maxHeight / bitmap.getHeight();
                m.postScale(sX, sY);
                reSizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        m, true);
            } catch (Exception e) {
                Logger.e(TAG, "resizePic error!!!", e);
                if (reSizedBitmap != null) {
                    reSizedBitmap.recycle();
                    reSizedBitmap = null;
                }
            } finally {
                // The source is recycled on success and on failure alike, unless createBitmap
                // handed back the same object.
                if (bitmap != null && bitmap != reSizedBitmap) {
                    bitmap.recycle();
                }
            }
        } else {
            Logger.e(TAG, "resizePic error!!! " + bitmap + ",width=" + width
                    + ",height=" + height);
        }
        return reSizedBitmap;
    }

    // Crops the source centrally to the aspect ratio of width x height.
    public static Bitmap resizePic(Bitmap bitmap, int width, int height) {
        Bitmap reSizedBitmap = null;
        if (bitmap != null && width != 0 && height != 0) {
            try {
                // The crop keeps full height when the source is relatively wider and full width
                // when it is relatively taller; the output is not scaled to width x height.
                int srcWidth = bitmap.getWidth();
                int srcHeight = bitmap.getHeight();
                float sX = (float) srcWidth / width;
                float sY = (float) srcHeight / height;
                Logger.e("resizePic srcW " + srcWidth + "," + srcHeight);
                Logger.e("resizePic sW " + sX + "," + sY);
                // Equal ratios mean the aspect already matches, so the source is returned as is
                // and is not recycled below.
                if (sX == 1 && sY == 1) {
                    reSizedBitmap = bitmap;

                } else {
                    if (sX == sY) {
                        reSizedBitmap = bitmap;
                    } else if (sX > sY) {
                        // Example: source 400x200 with target 100x100 gives sX 4 and sY 2, so x =
                        // (400 - 100*2)/2 = 100 and the crop is the 200x200 block starting at
                        // column 100.
                        int x = (int) ((srcWidth - width * sY) / 2);
                        int y = 0;
                        reSizedBitmap = Bitmap.createBitmap(bitmap, x, y,
                                srcWidth - x * 2, srcHeight);
                    } else {
                        int x = 0;
                        // Example: source 200x400 with target 100x100 gives sX 2 and sY 4, so y =
                        // (400 - 100*2)/2 = 100 and the crop is the 200x200 block starting at row
                        // 100.
                        int y = (int) ((srcHeight - height * sX) / 2);

                        reSizedBitmap = Bitmap.createBitmap(bitmap, x, y,
                                srcWidth, srcHeight - y * 2);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "resizePic error!!!", e);
                if (reSizedBitmap != null) {
                    reSizedBitmap.recycle();
                    reSizedBitmap = null;
                }
            } finally {
                // Recycling only when a new bitmap was made keeps the returned bitmap valid when
                // it is the source itself.
                if (bitmap != null && bitmap != reSizedBitmap) {
                    bitmap.recycle();
                }
            }
        } else {
            Logger.e(TAG, "resizePic error!!! " + bitmap + ",width=" + width
                    + ",height=" + height);
        }
        return reSizedBitmap;
    }

    /**
     * Produces the format parseSize reads back, e.g. 120 and 80 give "120x80".
     */
    public static String composeSize(int width, int height) {
        return String.format("%dx%d", width, height);
    }

    /**
     * Returns {width, height} for a string such as "120x80"; null, empty, non-numeric input or a
     * part count other than two (e.g. "120x80x3") yields null.
     */
    public static int[] parseSize(String size) {
        int[] sizes = null;
        try {
            if (!TextUtils.isEmpty(size)) {
                String[] strs = size.split("x");
                if (strs != null && strs.length == 2) {
                    int w = Integer.parseInt(strs[0]);
                    int h = Integer.parseInt(strs[1]);
                    sizes = new int[2];
                    sizes[0] = w;
                    sizes[1] = h;
                }
            }
        } catch (Exception e) {
        }
        return sizes;
    }

    private static BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel with no alpha, so transparent areas lose their
        // transparency on decode.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return opt;
    }

    private static Bitmap.CompressFormat getBimatCompressFormat(String path) {
        return Bitmap.CompressFormat.PNG;
    }

    /**
     * FilterInputStream whose skip keeps going until the requested count is reached or the stream
     * ends.
     */
    public static class FlushedInputStream extends FilterInputStream {

        public FlushedInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                // A zero skip does not mean end of stream, so one byte is read to tell a stall
                // from the end; example: n=10 with skips of 4 then 0 then a successful read counts
                // 5 and the loop continues.
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break;
                    } else {
                        bytesSkipped = 1;
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

}
