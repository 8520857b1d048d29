/*
 * Shows an existing WebView and its bridge in a full-screen activity. onCreate pulls both from the
 * WebViewManager held by DependencyHolder and finishes at once if either is missing. Otherwise it
 * attaches itself to the manager, moves the WebView into the inflated layout and sets up system
 * bar handling. Back presses go to the bridge first, orientation changes reach it as strings, and
 * pause and resume are passed on to the WebView. The system bars are hidden again on every resume
 * and whenever the window regains focus.
 */
package com.a11.compliance.core.renderer

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.applovin.impl.sdk.e0_2
import com.applovin.impl.sdk.f0_2
import com.ixtenix.talkingtomtimerush.R
import app.compliance.di.DependencyHolder
import org.json.JSONObject
import compliance.core.ComplianceActivityHolder
import util.Logger
import compliance.core.SystemUiVisibilityListener
import util.configureSystemBars
import webview.CachedResponsePriceLogTask
import webview.WebViewManager

class ComplianceWebViewActivity : ComponentActivity() {

    private lateinit var webViewManager: WebViewManager
    /**
     * Built with this activity at construction; onCreate fills in its contentView, which onResume
     * and onWindowFocusChanged later read.
     */
    private val systemUi: ComplianceActivityHolder = ComplianceActivityHolder(this)
    private var bridge: CachedResponsePriceLogTask? = null
    private var webView: WebView? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only portrait and landscape are forwarded; any other orientation value leaves the bridge
        // untouched.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                bridge?.setOrientation("portrait")
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                bridge?.setOrientation("landscape")
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            e0_2.f(this)
        }

        webViewManager = DependencyHolder.instance.settingsStore.get()
        webView = webViewManager.getWebView()
        bridge = webViewManager.getBridge()

        // Without a WebView or bridge there is nothing to show, so the activity closes before
        // adding the back callback or setting any content.
        if (webView == null || bridge == null) {
            closeActivity()
            return
        }

        webViewManager.attachActivity(this)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val bridgeValue = bridge
                if (bridgeValue != null) {
                    if (Logger.enabled) Logger.fileLogger.log("onBackPressed back button handled " + bridgeValue.backButtonHandled)
                    // When the page has claimed the back button, it gets a setFlag call and the
                    // activity stays open. The argument is JSON text quoted as a string literal,
                    // so {"t":"backButton"} becomes "{\"t\":\"backButton\"}".
                    if (bridgeValue.backButtonHandled) {
                        bridgeValue.callFunction("setFlag", JSONObject.quote(JSONObject().put("t", "backButton").toString()))
                    }
                    if (bridgeValue.backButtonHandled) {
                        return
                    }
                }

                // Reached when there is no bridge or the page has not claimed the back button.
                closeActivity()
            }
        })

        val contentView = layoutInflater.inflate(R.layout.compliance_webview_activity, null, false) as FrameLayout
        val currentWebView = webView

        if (currentWebView != null) {
            // A view can have only one parent, and addView throws while the WebView is still
            // attached to an earlier container, so it is detached first.
            if (currentWebView.parent != null) {
                (currentWebView.parent as ViewGroup).removeView(currentWebView)
            }

            contentView.addView(currentWebView)
            // The null check at the start of onCreate guarantees that bridge is set here.
            contentView.setBackgroundColor(bridge!!.backgroundColor)
        }

        setContentView(contentView)
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
            // Keep the web content clear of display cutouts
            val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            view.setPadding(cutout.left, cutout.top, cutout.right, cutout.bottom)
            insets
        }
        // Must be set before onResume, which builds the insets controller from this view.
        systemUi.contentView = contentView
        configureSystemBars(systemUi.activity.window, contentView)
        // Below Android 11, the legacy system UI visibility listener is also installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            systemUi.activity.window.decorView.setOnSystemUiVisibilityChangeListener(
                SystemUiVisibilityListener(systemUi)
            )
        }
    }

    /**
     * Finishes the activity. On Android 14 and later it calls f0_2.e; otherwise it passes
     * DEFAULT_VALUE for both animations to the deprecated overridePendingTransition.
     */
    private fun closeActivity() {
        finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            f0_2.e(this)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE)
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing the lifecycle on lets the WebView pause and resume its own processing along with
        // the activity.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()

        webView?.onResume()
        // Hide the system bars; a swipe shows them temporarily
        val window = systemUi.activity.window
        val insetsController = WindowInsetsControllerCompat(window, systemUi.contentView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // A dialog or the system bars can take window focus; when focus returns, the bars are
        // hidden again, as in onResume.
        if (hasFocus) {
            val window = systemUi.activity.window
            val insetsController = WindowInsetsControllerCompat(window, systemUi.contentView)
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    companion object {
        /**
         * Used as both animation resource ids, where 0 means no animation.
         */
        private const val DEFAULT_VALUE = 0
    }
}
