/*
 * Decodes base64 text to bytes, then to a full-size Bitmap in one BitmapFactory pass, with no
 * downsampling.
 */
package com.dorrobex.imagetools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageUtil {

    /**
     * base64 转 Bitmap，不是图片时返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
