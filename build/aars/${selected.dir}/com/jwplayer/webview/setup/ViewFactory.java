package com.jwplayer.webview.setup;

import android.content.Context;
import android.view.View;

public class ViewFactory {
    public static View createView(Context context) {
        return new View(context);
    }
}
