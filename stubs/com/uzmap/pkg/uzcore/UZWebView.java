// Stand-in for the host engine's web view, which is not rebuilt here: it only carries the app's
// Context to the modules that the engine creates with it.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZWebView {

    private final Context context;

    public UZWebView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
