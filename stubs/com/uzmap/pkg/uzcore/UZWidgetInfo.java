// Stand-in for what the host engine knows of the running app (widget): here only the folder that
// fs:// paths name, inside the app's own storage.
package com.uzmap.pkg.uzcore;

import android.content.Context;

import java.io.File;

public class UZWidgetInfo {

    private final File fsDir;

    public UZWidgetInfo(Context context) {
        fsDir = new File(context.getFilesDir(), "fs");
    }

    public File fsDir() {
        return fsDir;
    }
}
