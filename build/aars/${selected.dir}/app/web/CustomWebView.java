package app.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Only the three-argument constructor is declared, so callers must pass a defStyleAttr.
 */
public final class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
