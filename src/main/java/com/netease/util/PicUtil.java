/*
 * Decodes images from files or streams into RGB_565 bitmaps, reshapes them and writes them out as
 * PNG files. Each decode uses createDecodeOptions. saveScaledBitmap scales through scaleBitmap,
 * and saveBitmap center-crops through cropToAspect; both take sizes as "WxH" strings read by
 * parseSize. The reshaping methods recycle their input whenever they return a different bitmap, so
 * after a save call only the returned bitmap should be used.
 */
package com.netease.util;

import common.log.Logger;
import app.util.DeviceInfo;
import vopen.util.FileUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicUtil {
    private static final String TAG = "PicUtil";

    /**
     * Returns null when the file cannot be opened or read, with the error logged; BitmapFactory
     * also returns null for data it cannot decode.
     */
    public static Bitmap decodeFilePath(Resources res, String filePath) {
        Bitmap bmp = null;
        try (FileInputStream in = new FileInputStream(filePath)) {
            bmp = decodeStream(res, in);
        } catch (IOException fe) {
            Logger.e(TAG, "readDrawalbe error!!!!!" + fe);
        }
        return bmp;
    }

    public static Bitmap decodeFile(Resources res, File file) {
        Bitmap bmp = null;
        try (FileInputStream in = new FileInputStream(file)) {
            bmp = decodeStream(res, in);
        } catch (IOException fe) {
            Logger.e(TAG, "readDrawalbe error!!!!!" + fe);
        }
        return bmp;
    }

    public static Bitmap decodeStream(Resources res, InputStream stream) {
        return BitmapFactory.decodeResourceStream(res, null, stream, null,
                createDecodeOptions());
    }
    /**
     * Scales to about maxWidth by maxHeight, each axis factor being the max over the current size:
     * 200x100 with max 100x100 gives factors 0.5 and 1.0 and a 100x100 result. desWidth and
     * desHeight are only checked against zero; a null bitmap or a zero there returns null without
     * recycling anything.
     */
    public static Bitmap scaleBitmap(Bitmap oldBmp, int desWidth,
            int desHeight, float maxWidth, float maxHeight) {
        Bitmap rtnBmp = null;
        if (oldBmp == null || desWidth == 0 || desHeight == 0) {
            Logger.e(TAG, "resizePic error!!! " + oldBmp + ",width=" + desWidth
                    + ",height=" + desHeight);
            return rtnBmp;
        }
        try {
            Matrix matrix = new Matrix();
            float scaleWidth = maxWidth / oldBmp.getWidth();
            float scaleHeight = maxHeight / oldBmp.getHeight();
            matrix.postScale(scaleWidth, scaleHeight);
            rtnBmp = Bitmap.createBitmap(oldBmp, 0, 0, oldBmp.getWidth(),
                    oldBmp.getHeight(), matrix, true);
        } catch (Exception e) {
            Logger.e(TAG, "resizePic error!!!" + e);
        } finally {
            // The input is recycled only when the result is another object, including a null
            // result after an exception, so a source handed back unchanged stays usable.
            if (oldBmp != null && oldBmp != rtnBmp) {
                oldBmp.recycle();
            }
        }
        return rtnBmp;
    }

    /**
     * Center-crops to the desWidth:desHeight aspect without scaling. sW and sH are source pixels
     * per target pixel on each axis, and the axis with the larger ratio is trimmed equally at both
     * ends. Equal ratios return bmp itself, which is then not recycled.
     */
    public static Bitmap cropToAspect(Bitmap bmp, int desWidth, int desHeight) {
        Bitmap rtnBmp = null;
        if (bmp == null || desWidth == 0 || desHeight == 0) {
            Logger.e(TAG, "resizePic error!!! " + bmp + ",width=" + desWidth
                    + ",height=" + desHeight);
            return rtnBmp;
        }
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            float sW = (float) width / desWidth;
            float sH = (float) height / desHeight;

            Logger.e("PicUtils", "resizePic srcW " + width + "," + height);
            Logger.e("PicUtils", "resizePic sW " + sW + "," + sH);
            if(sW==1&&sH==1){
                rtnBmp = bmp;
            }else if(sW == sH){
                rtnBmp = bmp;
            }
            else if(sW > sH){
                // Too wide: newW is the width that matches the target aspect at full height.
                // 400x200 to 1x1 gives sW 400, sH 200, newW 200 and wS 100, so the crop starts at
                // x 100 and is 200 wide; truncating wS can keep one extra pixel.
                float newW = sH * desWidth;
                int wS = (int) ((width - newW) / 2);
                
                rtnBmp = Bitmap.createBitmap(bmp, wS, 0, width - wS * 2, height);
            }else {
                // Too tall: trims top and bottom the same way, so 200x400 to 1x1 gives newH 200,
                // wS 100 and a 200-high crop from y 100.
                float newH = sW * desHeight;
                int wS = (int) ((height - newH) / 2);
                
                rtnBmp = Bitmap.createBitmap(bmp, 0, wS, width, height - wS * 2);
            }

            
        } catch (Exception e) {
            Logger.e(TAG, "resizePic error!!!" + e);
        } finally {
            if (bmp != null && bmp != rtnBmp) {
                bmp.recycle();
            }
        }
        return rtnBmp;
    }

    /**
     * Scales bmp to inSize and writes it as PNG; outSize only needs non-zero parts to pass
     * scaleBitmap's check. If either string fails parseSize, the bitmap is written unscaled.
     * Returns null when bmp is null, storage is unavailable, the file is still absent after
     * FileUtil.prepareFile, scaling fails or writing throws.
     */
    public static Bitmap saveScaledBitmap(Bitmap bmp, String path,
            String outSize, String inSize) {
        if (bmp != null && DeviceInfo.isStorageAvailable()) {
            File outFile = new File(path);
            FileUtil.prepareFile(outFile);
            if (outFile.exists()) {
                FileOutputStream fOut = null;
                Bitmap rtnBmp = bmp;
                try {
                    // Opening the stream truncates the file first, so a failed scale or write
                    // leaves it empty or partial.
                    fOut = new FileOutputStream(outFile);
                    int[] targetSize = parseSize(outSize);
                    int[] maxSize = parseSize(inSize);
                    if (targetSize != null && maxSize != null) {
                        rtnBmp = scaleBitmap(rtnBmp, targetSize[0], targetSize[1],
                                maxSize[0], maxSize[1]);
                    }
                    if (rtnBmp != null) {
                        rtnBmp.compress(CompressFormat.PNG, 100, fOut);
                    }
                    fOut.flush();
                } catch (Exception e) {
                    Logger.e(TAG, "saveBitmap error!!!!!" + e);
                    return null;
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return rtnBmp;
            }
        }
        return null;
    }
    
    /**
     * Same flow as saveScaledBitmap, but crops to outSize's aspect with cropToAspect, keeping the
     * source resolution on the untrimmed axis.
     */
    public static Bitmap saveBitmap(Bitmap bmp, String path, String outSize) {
        if (bmp != null && DeviceInfo.isStorageAvailable()) {
            File outFile = new File(path);
            FileUtil.prepareFile(outFile);
            if (outFile.exists()) {
                FileOutputStream fOut = null;
                Bitmap rtnBmp = bmp;
                try {
                    fOut = new FileOutputStream(outFile);
                    int[] targetSize = parseSize(outSize);
                    if (targetSize != null) {
                        rtnBmp = cropToAspect(rtnBmp, targetSize[0], targetSize[1]);
                    }
                    if (rtnBmp != null) {
                        rtnBmp.compress(CompressFormat.PNG, 100, fOut);
                    }
                    fOut.flush();
                } catch (Exception e) {
                    Logger.e(TAG, "saveBitmap error!!!!!" + e);
                    return null;
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException e) {
                        }
                    }
                }
                return rtnBmp;
            }
        }
        return null;
    }

    /**
     * RGB_565 holds each pixel in 16 bits with no alpha channel, half the memory of ARGB_8888.
     */
    private static Options createDecodeOptions() {
        Options opt = new Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return opt;
    }

    private static CompressFormat pngFormat(String name) {
        return CompressFormat.PNG;
    }
    
    public static String sizeToString(int width, int height) {
        return String.format("%dx%d", width, height);
    }    

    /**
     * Splits on a lowercase x and needs exactly two integer parts: "640x480" gives {640, 480},
     * while "640", "640X480", "axb", null or an empty string give null.
     */
    public static int[] parseSize(String size) {
        try {
            if (!TextUtils.isEmpty(size)) {
                String[] sizes = size.split("x");
                if (sizes != null && sizes.length == 2)
                    return new int[] { Integer.parseInt(sizes[0]),
                            Integer.parseInt(sizes[1]) };
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * The saveBitmap result is discarded, and this method returns null in every case.
     */
    public static String decodeAndSave(InputStream in, String outFilPath, String outSize) {
        
        Options opt = createDecodeOptions();
        // The wrapper makes a skip that the decoder requests advance the full count while the
        // stream still has data.
        Bitmap bitmap = BitmapFactory.decodeStream(new SkipFullInputStream(in), null,
                opt);
        if (bitmap != null) {
            saveBitmap(bitmap, outFilPath, outSize);
        }
        
        return null;
    }  
    
    /**
     * Sizes the buffer from available() and needs a single read to fill it; otherwise the stream
     * is closed and IOException is thrown. An empty file gives an empty array, since reading zero
     * bytes returns 0.
     */
    public static byte[] readFileBytes(String file) throws  IOException {
        BufferedInputStream bi = new BufferedInputStream(new FileInputStream(
                file));
        final int available = bi.available();
        byte[] img_bytes = new byte[available];
        if (available != bi.read(img_bytes)) {
            bi.close();
            throw new IOException("读取文件不正确");
        }
        bi.close();
        return img_bytes;
    }
}
