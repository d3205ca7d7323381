/*
 * Static Bitmap helpers: three build a new bitmap from the input (rotate with optional mirror,
 * rounded corners, exact resize), and saveImageToGallery writes one to a newly created file and
 * asks the media scanner to index it. All four return null for a null bitmap, so a failed decode
 * earlier ends as null rather than an exception.
 */
package com.dorrobex.imagetools.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * 保存图片到 dirPath 并通知图库，返回文件的绝对路径；bitmap 为 null 或写入失败时返回 null
     * @param extension ".png" 保存为 PNG，其他保存为 JPEG
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String dirPath, int quality, String extension) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        try {
            // 以当前时间命名；同一毫秒内已有同名文件时顺延，不覆盖
            long time = System.currentTimeMillis();
            File file;
            // createNewFile checks and creates in one step, so two saves in the same millisecond T
            // get T.jpg and (T+1).jpg instead of both writing one file.
            while (!(file = new File(dir, time + extension)).createNewFile()) {
                time++;
            }
            // Only the exact string ".png" selects PNG; "png" or ".PNG" are written as JPEG under
            // that extension.
            Bitmap.CompressFormat format = ".png".equals(extension)
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, quality, out);
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.logd("[saveImageToGallery] " + e);
            return null;
        }
    }

    /**
     * 旋转图片，isConvert 时再左右翻转；bitmap 为 null 时返回 null
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree, boolean isConvert) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (isConvert) {
            // postScale applies after the rotation, so the mirror flips the already rotated image
            // left to right; with a quarter turn of 40x20 the flip acts on the 20x40 result.
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 圆角图片，圆角以外透明；bitmap 为 null 时返回 null
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the mask must
        // come first; the corners keep the transparent start of the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 缩放到 w x h；bitmap 为 null 时返回 null
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        // Aspect ratio is not kept: 40x40 becomes 30x20 as asked; a width or height of 0 or less
        // throws IllegalArgumentException.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
