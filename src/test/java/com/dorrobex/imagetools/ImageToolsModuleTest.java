/*
 * Checks the image module's script-facing methods end to end: tests write source images, call the
 * module through ImageToolsExample's helpers, and read the output back with BitmapFactory to check
 * size, format, pixels or alpha. Failure cases check only the shape of the answer: an error key, a
 * false status with errMsg, or a null path. Some tests start two calls on one module before either
 * answers, to check that one call's arguments or answer do not leak into the other.
 */
package com.dorrobex.imagetools;

import static com.dorrobex.imagetools.ImageToolsExample.answer;
import static com.dorrobex.imagetools.ImageToolsExample.call;
import static com.dorrobex.imagetools.ImageToolsExample.module;
import static com.dorrobex.imagetools.ImageToolsExample.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageToolsModuleTest {

    /** A blue image with a red 10x10 block in its top-left corner, written to a file. */
    private static String image(int w, int h, String name) throws IOException {
        // A blue field with a red block at (0..9, 0..9) makes a corner pixel show where the
        // top-left ended up after a transform.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, filling outWidth, outHeight and outMimeType without pixels; on
        // a missing or unreadable file outWidth is -1, so size checks fail rather than throw.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static String mimeOfBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // outMimeType is null when the bytes are not a known image, failing the equality checks
        // below.
        return options.outMimeType;
    }

    @Test
    public void compression() throws Exception {
        String jpg = call("compression", "{\"path\":\"" + image(60, 40, "a.jpg") + "\",\"fileType\":\"jpg\"}")
                .getString("path");
        // With no value, the 60-pixel width must come back unchanged and the .jpg name kept for
        // fileType jpg.
        assertTrue(jpg, jpg.endsWith(".jpg"));
        assertEquals(60, bounds(jpg).outWidth);

        // value 0.5 scales both sides by half: 1000x800 is expected as 500x400, written as PNG.
        String png = call("compression", "{\"path\":\"" + image(1000, 800, "b.png") + "\",\"value\":0.5,\"fileType\":\"png\"}")
                .getString("path");
        BitmapFactory.Options options = bounds(png);
        assertEquals("image/png", options.outMimeType);
        assertEquals(500, options.outWidth);
        assertEquals(400, options.outHeight);

        // the asset branch re-encodes as .jpg, where Luban would name the default fileType .jpeg
        String asset = call("compression", "{\"path\":\"widget://sample.jpg\"}").getString("path");
        assertTrue(asset, asset.endsWith(".jpg") && asset.contains("compress"));
        assertEquals(64, bounds(asset).outWidth);

        // A missing file must still produce an answer, here with an error key; with no answer at
        // all, answer() would throw after 30 s.
        assertTrue(call("compression", "{\"path\":\"/no/such.jpg\"}").has("error"));
    }

    @Test
    public void compressLocalImage() throws Exception {
        byte[] png = Files.readAllBytes(new File(image(20, 20, "c.png")).toPath());
        String data = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        // type 0 sends base64 data in imgData; level 1 must give JPEG even though the source is
        // PNG.
        JSONObject answer = call("compressLocalImage", new JSONObject()
                .put("type", 0).put("level", 1).put("imgData", data).toString());
        assertTrue(answer.getBoolean("status"));
        assertEquals("image/jpeg", mimeOfBase64(answer.getString("base64str")));

        // type 1 sends a file path instead; level 2 on a PNG file must keep PNG.
        answer = call("compressLocalImage", "{\"type\":1,\"level\":2,\"imgData\":\"" + image(20, 20, "d.png") + "\"}");
        assertTrue(answer.getBoolean("status"));
        assertEquals("image/png", mimeOfBase64(answer.getString("base64str")));
    }

    @Test
    public void compressLocalImageErrors() throws Exception {
        assertEquals("imgData is null", call("compressLocalImage", "{\"type\":0,\"level\":1}").getString("errMsg"));

        // AAAA is valid base64 but no image, so level 1 must fail with this fixed message.
        JSONObject answer = call("compressLocalImage", "{\"type\":0,\"level\":1,\"imgData\":\"AAAA\"}");
        assertFalse(answer.getBoolean("status"));
        assertEquals("imgData error", answer.getString("errMsg"));

        // Level 0 must return imgData as given, without decoding it, so even this non-image
        // succeeds.
        answer = call("compressLocalImage", "{\"type\":0,\"level\":0,\"imgData\":\"AAAA\"}");
        assertTrue(answer.getBoolean("status"));
        assertEquals("AAAA", answer.getString("base64str"));

        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "e.png");
        // A .png name on text content: the path exists but holds no image, and any non-empty
        // errMsg passes.
        Files.write(text.toPath(), "no image".getBytes());
        answer = call("compressLocalImage", "{\"type\":1,\"level\":1,\"imgData\":\"" + text + "\"}");
        assertFalse(answer.getBoolean("status"));
        assertTrue(answer.getString("errMsg").length() > 0);

        // base64 that is no image
        assertFalse(call("compressLocalImage", "{\"type\":0,\"level\":1,\"imgData\":\"data:image/png;base64,AAAA\"}")
                .getBoolean("status"));
    }

    @Test
    public void orientation() throws Exception {
        // value 3 must turn the 40x20 image a quarter turn, swapping the sides to 20x40.
        String rotated = call("orientation", "{\"path\":\"" + image(40, 20, "f.png") + "\",\"value\":3}").getString("path");
        BitmapFactory.Options options = bounds(rotated);
        assertEquals(20, options.outWidth);
        assertEquals(40, options.outHeight);

        Bitmap mirrored = BitmapFactory.decodeFile(
                call("orientation", "{\"path\":\"" + image(40, 20, "g.png") + "\",\"value\":4}").getString("path"));
        // value 4 must mirror left to right: the red block at x 0..9 moves to x 30..39, so (37, 2)
        // is red and (2, 2) blue; PNG keeps these pixels exact.
        assertEquals(Color.RED, mirrored.getPixel(37, 2));
        assertEquals(Color.BLUE, mirrored.getPixel(2, 2));

        assertTrue(call("orientation", "{\"path\":\"/no/such.png\",\"value\":3}").isNull("path"));
    }

    @Test
    public void cornerRadius() throws Exception {
        Bitmap rounded = BitmapFactory.decodeFile(
                call("cornerRadius", "{\"path\":\"" + image(40, 40, "h.jpg") + "\",\"value\":10}").getString("path"));
        // The corner pixel lies outside a radius-10 curve and must be fully transparent, the
        // centre fully opaque, so the output must keep alpha though the source is JPEG.
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(255, Color.alpha(rounded.getPixel(20, 20)));

        // two calls before the first task answers: each caller gets its own image
        ImageToolsModule module = module();
        // start returns as soon as the method does, so both calls are in flight before either
        // answer is read; the 40- and 30-pixel sources tell the two outputs apart.
        UZModuleContext first = start(module, "cornerRadius", new UZModuleContext("{\"path\":\"" + image(40, 40, "k.jpg") + "\"}"));
        UZModuleContext second = start(module, "cornerRadius", new UZModuleContext("{\"path\":\"" + image(30, 30, "l.jpg") + "\"}"));
        assertEquals(40, bounds(answer(first).getString("path")).outWidth);
        assertEquals(30, bounds(answer(second).getString("path")).outWidth);

        assertTrue(call("cornerRadius", "{\"path\":\"/no/such.jpg\"}").isNull("path"));
    }

    @Test
    public void changeSize() throws Exception {
        String path = image(40, 40, "i.jpg");
        // An explicit size is applied as given, 40x40 to 30x20, with no aspect ratio kept.
        BitmapFactory.Options options = bounds(call("changeSize",
                "{\"path\":\"" + path + "\",\"size\":{\"w\":30,\"h\":20}}").getString("path"));
        assertEquals(30, options.outWidth);
        assertEquals(20, options.outHeight);

        options = bounds(call("changeSize", "{\"path\":\"" + path + "\"}").getString("path"));
        assertEquals(100, options.outWidth);
        assertEquals(100, options.outHeight);

        // two calls before the first task answers: each caller gets its own size
        ImageToolsModule module = module();
        // Sizes 10 and 20 on the same source: the widths show whether each answer used its own
        // call's size.
        UZModuleContext first = start(module, "changeSize", new UZModuleContext("{\"path\":\"" + path + "\",\"size\":{\"w\":10,\"h\":10}}"));
        UZModuleContext second = start(module, "changeSize", new UZModuleContext("{\"path\":\"" + path + "\",\"size\":{\"w\":20,\"h\":20}}"));
        assertEquals(10, bounds(answer(first).getString("path")).outWidth);
        assertEquals(20, bounds(answer(second).getString("path")).outWidth);

        assertTrue(call("changeSize", "{\"path\":\"/no/such.jpg\"}").isNull("path"));
    }

    @Test
    public void getBase64() throws Exception {
        String path = image(20, 20, "j.jpg");
        String base64 = call("getBase64", "{\"path\":\"" + path + "\"}").getString("base64");
        // The answer must be the file's bytes exactly, not a re-encoded image, so the byte arrays
        // are compared.
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Base64.decode(base64, Base64.DEFAULT));

        // answered on the main thread while a compression answers on the worker: only its own key
        final CountDownLatch answering = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        ImageToolsModule module = module();
        start(module, "compression", new UZModuleContext("{\"path\":\"" + path + "\"}") {
            // This context never stores an answer; its success signals that the worker is inside
            // the callback, then holds it there until release.
            @Override
            public void success(JSONObject ret, boolean delete) {
                answering.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Waits until the compression is mid-answer, so getBase64 runs while that answer is still
        // open.
        answering.await();
        JSONObject answer = answer(start(module, "getBase64", new UZModuleContext("{\"path\":\"" + path + "\"}")));
        release.countDown();
        // One key only: the base64 answer must not also carry the compression's path, which would
        // make 2.
        assertEquals(1, answer.length());
    }
}
