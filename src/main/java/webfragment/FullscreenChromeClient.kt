/*
 * Shows a custom view that page content asks for, such as a video player, in place of the WebView
 * and forces sensor landscape. When the custom view is hidden, it restores the WebView and forces
 * sensor portrait. It also answers requests for new windows: these are refused unless
 * supportMultipleWindows is set.
 */
package webfragment

import android.content.pm.ActivityInfo
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import externallinks.openUrl

/**
 * Manages entering and leaving fullscreen, e.g. for videoplayers.
 */
internal class FullscreenChromeClient(
    private val activity: FragmentActivity,
    private val webView: WebView,
    private val exitButtonImageView: ImageView,
    private val fullscreenFrameLayout: FrameLayout,
    private val supportMultipleWindows: Boolean
) : WebChromeClient() {
    /**
     * Set in onShowCustomView and cleared in onHideCustomView, so that the hide step removes the
     * same view it added. It is null whenever no custom view is showing.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView = view
        customViewCallback = callback

        // The exit button is hidden along with the page while the custom view is shown, and both
        // are made visible again on hide.
        webView.visibility = View.GONE
        exitButtonImageView.visibility = View.GONE

        fullscreenFrameLayout.visibility = View.VISIBLE
        fullscreenFrameLayout.addView(
            customView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    override fun onHideCustomView() {
        webView.visibility = View.VISIBLE
        exitButtonImageView.visibility = View.VISIBLE

        fullscreenFrameLayout.visibility = View.GONE
        fullscreenFrameLayout.removeView(customView)

        customView = null
        customViewCallback = null

        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        if (supportMultipleWindows) {
            // Each allowed window gets a fresh WebView. Its only customisation is that every URL
            // it tries to load goes through openUrl.
            val webView = WebView(view.context)
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // The return value of openUrl tells WebView whether to skip loading the URL
                    // itself.
                    return url.openUrl(activity)
                }
            }

            (resultMsg.obj as WebView.WebViewTransport).webView = webView
            // Sending the message hands the new WebView back to the page that asked for the
            // window. Returning true reports that a window was created, and false refuses the
            // request.
            resultMsg.sendToTarget()

            return true
        }
        return false
    }
}
