// Stand-in for the host engine's static helpers, which are not rebuilt here: the engine's paths
// (widget://, fs://) made real, and images read from the app's assets or from files.
package com.uzmap.pkg.uzkit;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.uzmap.pkg.uzcore.UZWidgetInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static String makeRealPath(String path, UZWidgetInfo widgetInfo) {
        if (path.startsWith("widget://")) {
            return ASSET_PREFIX + "widget/" + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return widgetInfo.fsDir().getPath() + "/" + path.substring("fs://".length());
        }
        return path;
    }

    public static Bitmap getLocalImage(String realPath) {
        try (InputStream in = open(realPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String bitmapToBase64(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = open(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    private static InputStream open(String realPath) throws IOException {
        if (realPath.startsWith(ASSET_PREFIX)) {
            return ActivityThread.currentApplication().getAssets()
                    .open(realPath.substring(ASSET_PREFIX.length()));
        }
        return new FileInputStream(realPath);
    }
}
