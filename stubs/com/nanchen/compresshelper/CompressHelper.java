// Stand-in for the CompressHelper image-compression library, which no registry here serves:
// written from the module's calls, it scales an image down to fit the bounds asked for, keeping
// its aspect ratio, and writes it in the format and at the quality asked for.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Build hands over the Builder itself, so setter calls made after build still change later
 * compressToFile calls. The scale is the smaller of the two bound ratios, capped at 1: with the
 * defaults, 1440x960 gives 0.5, so 720x480. Reusing one Builder writes to, and overwrites, the
 * same file.
 */
public class CompressHelper {

    private final Builder settings;

    private CompressHelper(Builder settings) {
        this.settings = settings;
    }

    public File compressToFile(File source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new IOException("not an image: " + source.getPath());
        }
        float scale = Math.min(1f, Math.min(settings.maxWidth / bitmap.getWidth(),
                settings.maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        String extension = settings.format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        settings.destination.mkdirs();
        File target = new File(settings.destination, settings.fileName + extension);
        try (OutputStream out = new FileOutputStream(target)) {
            scaled.compress(settings.format, settings.quality, out);
        }
        return target;
    }

    public static class Builder {
        private float maxWidth = 720;
        private float maxHeight = 960;
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private String fileName = String.valueOf(System.currentTimeMillis());
        private File destination;

        public Builder(Context context) {
            destination = context.getCacheDir();
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            this.destination = new File(path);
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
