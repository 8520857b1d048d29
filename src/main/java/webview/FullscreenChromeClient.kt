/*
 * Extends WebChromeClient so HTML fullscreen content takes the WebView's place and popup windows
 * open in new WebViews. onShowCustomView and onHideCustomView share customView and
 * customViewCallback and must alternate, because hiding removes only the view stored by the last
 * show.
 */
package webview

import android.content.pm.ActivityInfo
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import externallinks.openUrl

/**
 * A basic WebChromeClient that adds support for
 *
 * 1. Displaying web content in fullscreen (via W3C HTML Fullscreen API),
 * 2. Opening new windows via JavaScript (`window.open`).
 */
internal class FullscreenChromeClient(
    private val activity: FragmentActivity,
    private val webView: WebView,
    private val exitButtonImageView: ImageView,
    private val container: FrameLayout,
    private val supportMultipleWindows: Boolean
) : WebChromeClient() {
    /**
     * Entering fullscreen hides the page and its exit button, fills the container with the
     * supplied view and forces sensor landscape.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView = view
        customViewCallback = callback
        webView.visibility = View.GONE
        exitButtonImageView.visibility = View.GONE
        container.visibility = View.VISIBLE
        container.addView(customView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onHideCustomView() {
        webView.visibility = View.VISIBLE
        exitButtonImageView.visibility = View.VISIBLE
        container.visibility = View.GONE
        container.removeView(customView)
        customView = null
        customViewCallback = null
        // Leaving fullscreen always forces sensor portrait, whatever orientation was set before.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    /**
     * Returning false when multiple windows are unsupported tells WebView that no window was
     * created. Returning true commits to delivering a new WebView through resultMsg.
     */
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        val newWebView: WebView?
        if (supportMultipleWindows) {
            newWebView = WebView(view.context)
            // The popup gets its own client, whose only override routes URLs through openUrl.
            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String ): Boolean {
                    // URLs that openUrl reports as handled are consumed. All others load
                    // inside the popup WebView.
                    val openInAppBrowser =
                        url.openUrl(activity)
                    return if (openInAppBrowser) true else false
                }
            }
            // The transport in resultMsg carries the new WebView back to the requesting page, and
            // sendToTarget completes the handoff.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
            return true
        }
        return false
    }

    private var customView: View? = null
    /**
     * This is non-null only between onShowCustomView and onHideCustomView, and only this class can
     * set it.
     */
    internal var customViewCallback: CustomViewCallback? = null
        private set
}
