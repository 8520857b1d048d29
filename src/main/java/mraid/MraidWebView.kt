/*
 * Renders an HTML ad in a WebView and reports MRAID events such as volume, exposure and
 * viewability to the page by running JavaScript. Building the object creates the WebView with its
 * client, script bridge and touch listener. loadHtml then wraps and loads the markup once and
 * starts listening for system volume changes. onPause, onResume and onShown report exposure, and
 * cleanup unregisters the listener, reports zero exposure and destroys the view. Every page event
 * goes through executeJavaScript, and work is launched in the supplied scope.
 */
package mraid

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import ads.admob.IndexedTask
import ads.admob.SwitchSupplier
import com.iab.omid.library.outfit7.adsession.AdSession
import com.ixtenix.inventory.renderer2.common.RendererSettings
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fullscreen2.CallbackSender

class MraidWebView(
    internal val activity: Activity,
    val html: String,
    val state: ViewState,
    val scope: CoroutineScope,
    receiver: CallbackSender,
    val rendererSettings: RendererSettings
) {
    private val audioManager by lazy {
        activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    /**
     * Built on first use from the lazy placement, so both are computed together the first time
     * either is read.
     */
    private val displayMetrics by lazy {
        PlacementSizeCalculator(activity, placement)
    }

    var adSession: AdSession? = null
    var listener: IndexedTask? = null
    var adListener: SwitchSupplier? = null
    /**
     * Lets loadHtml load the page and register the receiver at most once, even if it is called
     * from several threads.
     */
    private val loadStarted = AtomicBoolean(false)

    /** A full-screen ad is an interstitial placement; any other is inline. */
    internal val placement: PlacementType2 by lazy {
        if (rendererSettings.isFullscreen == true) PlacementType2.INTERSTITIAL else PlacementType2.INLINE
    }

    private val volumeObserver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or action compares false, so only volume broadcasts get through.
            if (intent?.action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                // The volumes are read on the receiver's thread and the percent is computed on
                // Main; for example, 7 of a maximum of 15 gives 700 / 15 = 46.67, which rounds to
                // 47.
                val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

                scope.launch(Dispatchers.Main) {
                    val currentVolumePercent = (streamVolume * 100.0f / maxVolume).roundToInt()
                    webView.executeJavaScript(MraidCommand.AudioVolumeChange(currentVolumePercent))
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ResourceType", "ClickableViewAccessibility")
    val webView: WebView = WebView(activity).apply {
        id = 9999
        setBackgroundColor(Color.TRANSPARENT)

        settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            javaScriptEnabled = true
            useWideViewPort = false
            loadWithOverviewMode = true
            domStorageEnabled = true
            allowFileAccess = false
            setSupportZoom(false)
        }

        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        // The client is held in a local because the touch listener below must wrap this same
        // instance.
        val webViewClient = MraidWebViewClient(
            scope = scope,
            settings = rendererSettings,
            displayMetrics = displayMetrics,
            state = state,
            placement = placement,
            onRenderFailed = AdSetupAction(0, this@MraidWebView, receiver),
            onError = ErrorListener2(receiver, this@MraidWebView)
        )
        this.webViewClient = webViewClient

        val javascriptInterface = JsBridge(CommandHandler(receiver, this@MraidWebView, this))
        // Scripts in the page reach CommandHandler under this name, so changing it cuts the page
        // off from native commands.
        addJavascriptInterface(javascriptInterface, "AndroidMraidInterface")
        setOnTouchListener(TouchInterceptor(webViewClient))
    }

    fun cleanup() {
        // If loadHtml never ran, the receiver was never registered and unregistering throws; that
        // error is swallowed.
        try {
            activity.unregisterReceiver(volumeObserver)
        } catch (ignore: Throwable) {
        }

        scope.launch(Dispatchers.Main) {
            webView.executeJavaScript(MraidCommand.ExposureChange(false, displayMetrics))
        }

        // With an open ad session, finish() is called and the view is destroyed on Main one second
        // later; without a session it is destroyed on Main at once.
        adSession?.run {
            finish()

            scope.launch {
                delay(1.seconds)

                withContext(Dispatchers.Main) {
                    webView.destroy()
                }
            }
        } ?: scope.launch(Dispatchers.Main) {
            webView.destroy()
        }
    }

    fun onPause() {
        // Exposure is reported as false before the view pauses, while onResume resumes the view
        // first and then reports exposure.
        scope.launch(Dispatchers.Main) {
            webView.executeJavaScript(MraidCommand.ExposureChange(false, displayMetrics))
            webView.onPause()
        }
    }

    fun onResume() {
        scope.launch(Dispatchers.Main) {
            webView.onResume()
            webView.executeJavaScript(MraidCommand.ExposureChange(true, displayMetrics))
        }
    }

    /** The ad is on screen: the page hears that it is viewable and fully exposed. */
    suspend fun onShown() {
        // Each call suspends for its own delay before posting, so the viewable event is queued
        // before the exposure event.
        webView.executeJavaScript(MraidCommand.ViewableChange())
        webView.executeJavaScript(MraidCommand.ExposureChange(true, displayMetrics))
    }

    fun loadHtml() {
        // getAndSet returns false only on the first call; every later call skips the whole load.
        if (!loadStarted.getAndSet(true)) {
            val hasOm = rendererSettings.omSettings.omRequired
            // Only the exact lowercase text "<html>" counts; for example, bare markup with no
            // mraid.js reference becomes "<html><script
            // src=\"mraid.js\"></script>...markup</html>".
            val hasHtmlTag = html.contains("<html>")
            val hasMraidJs = html.contains("mraid.js")
            // Relative script sources such as mraid.js are resolved against the app's assets
            // folder.
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                buildString {
                    if (!hasHtmlTag) append("<html>")
                    if (!hasMraidJs) append("<script src=\"mraid.js\"></script>")
                    if (hasOm) append("<script src=\"cylalix_v1.js\"></script>")
                    append(
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\"><style> body { margin: 0;padding: 0; } </style>"
                    )
                    append(html)
                    if (!hasHtmlTag) append("</html>")
                },
                "text/html",
                "UTF-8",
                null
            )
            // Volume events reach the page only after the load has started.
            val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
            activity.registerReceiver(volumeObserver, filter)
        }
    }

}

/**
 * A null timeout runs the script with no wait. The default waits 100 ms.
 */
suspend fun WebView.executeJavaScript(
    command: MraidCommand,
    timeout: Duration? = 100.milliseconds
) {
    // The wait runs on Default, and post hands the script to the view's own thread, so callers may
    // suspend on any dispatcher.
    timeout?.also { duration ->
        withContext(Dispatchers.Default) {
            delay(duration)
        }
    }
    // The script result is discarded because no result callback is given.
    post { evaluateJavascript(command.toScript(), null) }
}
