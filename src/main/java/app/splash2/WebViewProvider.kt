package app.splash2

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * Warms up the system WebView while the splash shows, so the first web page the app opens later
 * starts faster. A failure only means no warm-up.
 */
internal class WebViewProvider {
    /**
     * Loads the WebView provider (the Chromium library) by calling the platform's non-public
     * WebViewFactory.getProvider.
     */
    @SuppressLint("PrivateApi")
    fun preloadWebView(context: Context): Result<Any?> = runCatching {
        Class.forName("android.webkit.WebViewFactory")
            .getDeclaredMethod("getProvider")
            .apply { isAccessible = true }
            .invoke(null)
    }

    /**
     * Creates one WebView and destroys it at once: only the creation matters.
     */
    fun preloadInputWebView(context: Context): Result<Unit> = runCatching {
        WebView(context).destroy()
    }
}
