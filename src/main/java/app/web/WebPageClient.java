/*
 * Bridges WebView page events to a WebLoader: finishing a page sets the loader's loaded flag and
 * sends Web_Started, URL decisions go to the loader's shouldOverride, and a host lookup failure is
 * sent as Web_Error. Listener calls are skipped while the loader has no listener.
 */
package app.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebPageClient extends WebViewClient {
    public final WebLoader loader;
    /**
     * Cleared at each page start, so at most one Web_Error goes out per load even when both
     * onReceivedError overloads fire.
     */
    public boolean errorReported = false;

    public WebPageClient(WebLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebLoader wv = this.loader;
        wv.loaded = true;
        WebLoader.Listener listener = wv.listener;
        if(listener != null) listener.onEvent(WebLoader.WebEvent.Web_Started,  null );
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        errorReported = false;
        // A URL the loader claims is stopped at once rather than loaded.
        if(loader.shouldOverride(url)) view.stopLoading();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only ERROR_HOST_LOOKUP is reported; other errors reach the superclass alone.
        if(!errorReported && errorCode == WebViewClient.ERROR_HOST_LOOKUP){
            errorReported = true;
            WebLoader.Listener l = loader.listener;
            if(l != null) l.onEvent(WebLoader.WebEvent.Web_Error, null);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url){
        return loader.shouldOverride(url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
        super.onReceivedError(view, request, error);
        int errorCode = error.getErrorCode();
        // Same rule as the older overload, sharing the errorReported flag.
        if(!errorReported && errorCode == WebViewClient.ERROR_HOST_LOOKUP){
            errorReported = true;
            WebLoader.Listener l = loader.listener;
            if(l != null) l.onEvent(WebLoader.WebEvent.Web_Error, null);
        }
    }
}
