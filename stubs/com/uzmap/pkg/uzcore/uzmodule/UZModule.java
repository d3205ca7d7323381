// Stand-in for the host engine's module base class, which is not rebuilt here: the engine creates
// each module with its web view and calls its jsmethod_NAME methods.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.UZWidgetInfo;
import com.uzmap.pkg.uzkit.UZUtility;

public class UZModule {

    private final UZWebView webView;
    private final UZWidgetInfo widgetInfo;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.widgetInfo = new UZWidgetInfo(webView.getContext());
    }

    public Context context() {
        return webView.getContext();
    }

    public UZWidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    public String makeRealPath(String path) {
        return UZUtility.makeRealPath(path, widgetInfo);
    }
}
