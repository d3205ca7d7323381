/*
 * Runs one module call as the host would: module() builds the module over the Robolectric
 * application, start() invokes its public jsmethod_ method by reflection with a fresh context, and
 * answer() polls that context until success has stored a result. run takes the method and JSON
 * arguments from system properties, prints the answer, and copies any produced file into target.
 */
package com.dorrobex.imagetools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host engine's part for one call. Run as
 * mvn -q test -Dtest=ImageToolsExample -Dmethod=orientation -Dparams='{"path":"widget://sample.jpg","value":3}'
 */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsExample {

    @Test
    public void run() throws Exception {
        JSONObject answer = call(System.getProperty("method", "getBase64"),
                System.getProperty("params", "{\"path\":\"widget://sample.jpg\"}"));
        System.out.println(answer);
        // isNull is true for a missing key and for a JSON null alike, so failed calls skip the
        // copy.
        if (!answer.isNull("path")) {
            String path = answer.getString("path");
            File copy = new File("target", new File(path).getName());
            Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("copied to " + copy.getPath());
        }
    }

    /** Creates the module as the engine does, calls jsmethod_NAME and waits up to 30 s for its answer. */
    static JSONObject call(String method, String params) throws Exception {
        return answer(start(module(), method, new UZModuleContext(params)));
    }

    static ImageToolsModule module() {
        return new ImageToolsModule(new UZWebView(RuntimeEnvironment.getApplication()));
    }

    static UZModuleContext start(ImageToolsModule module, String method, UZModuleContext context) throws Exception {
        // A misspelled method name throws NoSuchMethodException; an exception thrown inside the
        // method arrives wrapped in InvocationTargetException.
        ImageToolsModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        return context;
    }

    static JSONObject answer(UZModuleContext context) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (context.answer() == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer in 30 s");
            }
            // Tasks posted to the main looper run only when this thread idles it; the sleep leaves
            // time to worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return context.answer();
    }
}
