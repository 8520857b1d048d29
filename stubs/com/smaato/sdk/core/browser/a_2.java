// Stand-in for the Smaato SDK's in-app browser presenter (obfuscated a_2; the SDK is not served by a
// registry): the browser model it drives, whose web view the app's merged consumers navigate, its logger,
// and the redirect (ads/callbacks/RedirectUrlConsumer, through the presenter's callback `a`), which loads
// the url in the model's web view. In Java: the logger field, the redirect and the callback class share the name `a`.
package com.smaato.sdk.core.browser;

import android.content.ClipboardManager;
import android.webkit.WebView;

import com.smaato.sdk.core.log.Logger;

public class a_2 {
    public BrowserModel b = new BrowserModel();

    // The browser screen (none until one opens) and the url handler the close hands the loaded url to.
    public BrowserView f;

    public UrlHandler d = new UrlHandler();

    // The clipboard the browser copies its link to (ads/callbacks/LifecycleActionConsumer); whoever opens the browser sets it.
    public ClipboardManager e;

    // The browser's hand-off of its url when it closes (app/ads/callbacks/ErrorConsumer); its body is not in the tree: the call does nothing.
    public static class UrlHandler {
        public void handleUrlOnBackGround(String url, Object first, Object second) {
        }
    }

    public Logger a = new Logger();

    public void a(String url) {
        WebView view = b.e;
        if (view != null) {
            view.loadUrl(url);
        }
    }

    public static class a {
        public final a_2 this$0;

        public a(a_2 presenter) {
            this.this$0 = presenter;
        }
    }
}
