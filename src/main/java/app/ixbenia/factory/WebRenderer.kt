package app.ixbenia.factory

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.data.JsonSerializer
import app.prefs.ConsentListener
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import java.lang.ref.WeakReference

/**
 * Renders preference collectors with the compliance web app: [load] opens the collector's page in
 * the web host's WebView over the activity's content, hands the web app the collector data, and
 * turns what the web app reports (shown, result, closed) into [RendererCallback] calls.
 */
open class WebRenderer internal constructor(
    private val webHost: ComplianceWebHost,
    private val jsonParser: JsonSerializer,
) : RendererController, ComplianceListener {

    /** Whether a collector has been shown in this renderer. */
    class State {
        internal var shown = false

        fun isReady(): Boolean = shown
    }

    /** Held weakly so the renderer does not keep the activity alive. */
    var activityReference: WeakReference<Activity>? = null

    /** Told when the collection this renderer runs has ended, once a collector was shown. */
    var consentListener: ConsentListener? = null

    val state = State()

    /** Fails the collection when the web app has not shown its collector within the timeout. */
    inner class CollectionTimer {
        private var timeoutMillis = 0
        private val handler = Handler(Looper.getMainLooper())
        private val expiry = Runnable {
            close()
            callback?.onFailure("Preference collector not shown within $timeoutMillis ms")
        }

        /** 0, the default, sets no timeout. */
        fun setTimeout(millis: Int) {
            timeoutMillis = millis
        }

        internal fun start() {
            if (timeoutMillis > 0) handler.postDelayed(expiry, timeoutMillis.toLong())
        }

        internal fun stop() = handler.removeCallbacks(expiry)
    }

    val collectionTimer = CollectionTimer()

    private var callback: RendererCallback? = null
    private var preferenceCollectorId = ""

    fun load(url: String, jsonData: String, callback: RendererCallback, isForced: Boolean) {
        this.callback = callback
        preferenceCollectorId = jsonParser.fromJsonClass(PreferenceCollectorData::class.java, jsonData).id
        val activity = activityReference?.get()
        if (activity == null || activity.isFinishing) {
            callback.onFailure("No activity to show the preference collector in")
            return
        }
        close()
        webHost.initialize(activity, url, jsonData, this, isForced, jsonParser)
        collectionTimer.start()
        activity.addContentView(webHost.webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Takes the web app down for good. */
    fun close() {
        collectionTimer.stop()
        webHost.webView?.let { webView -> (webView.parent as? ViewGroup)?.removeView(webView) }
        webHost.destroyWebView()
    }

    /** Takes the web app down after the user backed out of it. */
    fun dismiss() = close()

    /** Keeps the web app, out of sight. */
    fun hide() {
        webHost.webView?.visibility = View.GONE
    }

    override fun cleanup() = close()

    override fun onPreferencesLoaded(jsonData: String) {
        collectionTimer.stop()
        state.shown = true
        callback?.onPreferenceCollectorShown(preferenceCollectorId)
    }

    override fun onResultReceived(jsonData: String) {
        val data = runCatching { jsonParser.fromJsonClass(PreferenceCollectorData::class.java, jsonData) }.getOrNull()
        if (data == null) {
            callback?.onFailure("Unreadable preference collector result")
        } else {
            callback?.onCollected(data)
        }
    }

    override fun onClosed() {
        callback?.onClosed()
    }
}
