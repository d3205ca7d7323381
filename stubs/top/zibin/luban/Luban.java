// Stand-in for the Luban image-compression library, which no registry here serves: written from
// the module's calls, it re-encodes each loaded image in its own format (JPEG at the quality asked
// for, PNG as PNG) into the target folder under a new time-based name.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final List<File> sources = new ArrayList<File>();
        private int quality = 60;
        private File targetDir;

        Builder(Context context) {
            targetDir = context.getCacheDir();
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = new File(targetDir);
            return this;
        }

        public List<File> get() throws IOException {
            List<File> results = new ArrayList<File>();
            for (File source : sources) {
                results.add(compress(source));
            }
            return results;
        }

        /**
         * Every loaded image is decoded and re-encoded at full size here, whereas Luban itself
         * downsamples large images and, by default, returns files under 100 KB unchanged.
         */
        private File compress(File source) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) {
                throw new IOException("not an image: " + source.getPath());
            }
            boolean png = "image/png".equals(options.outMimeType);
            targetDir.mkdirs();
            long time = System.currentTimeMillis();
            File target;
            while (!(target = new File(targetDir, time + (png ? ".png" : ".jpeg"))).createNewFile()) {
                time++;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            }
            return target;
        }
    }
}
