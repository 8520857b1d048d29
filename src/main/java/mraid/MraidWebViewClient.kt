/*
 * Drives an MRAID ad's WebView page: once loading finishes, it sends a fixed sequence of MRAID
 * commands on the main thread, then posts a visual-state callback that reports through
 * onRenderFailed. Connection-level errors of the main page go to onError. A URL load is
 * intercepted only if navigationPending was set beforehand, and the first load that sees the flag
 * becomes an OpenUrl command instead.
 */
package mraid

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtenix.inventory.renderer2.common.RendererSettings
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MraidWebViewClient(
    private val scope: CoroutineScope,
    private val settings: RendererSettings,
    private val displayMetrics: PlacementSizeCalculator,
    private val state: ViewState,
    private val placement: PlacementType2,
    private val onRenderFailed: AdSetupAction,
    private val onError: ErrorListener2
) : WebViewClient() {
    /**
     * Set from outside this class; only one following URL load is turned into OpenUrl, because
     * interceptMraidCommand clears the flag atomically.
     */
    internal val navigationPending = AtomicBoolean(false)
    /**
     * Sent in this order once the page has loaded; the ready event comes last, so the ad's ready
     * handler sees the state, screen size and placement.
     */
    private val onPageFinishedCommands: List<MraidCommand> by lazy {
        listOf(
            MraidCommand.ViewableChange(),
            MraidCommand.SetSupports(),
            MraidCommand.StateChange(state),
            MraidCommand.SetLogLevel(false),
            MraidCommand.SetScreenSize(displayMetrics),
            MraidCommand.ExposureChange(true, displayMetrics),
            MraidCommand.SetPlacementType(placement),
            MraidCommand.SetReadyEvent,
        )
    }
    /**
     * Computed on first read and then fixed, so the id posted with the callback and the id checked
     * in onComplete are always the same value.
     */
    private val visualCallbackRequestId: Long by lazy {
        System.currentTimeMillis()
    }

    private fun interceptMraidCommand(view: WebView?, uri: Uri?): Boolean {
        // getAndSet clears the flag and returns its old value in one step, so two racing loads
        // cannot both be intercepted.
        navigationPending.getAndSet(false).takeIf { it }?.also {
            scope.launch(Dispatchers.Main) {
                view?.executeJavaScript(MraidCommand.OpenUrl(uri.toString()))
            }
            // Returning true stops the WebView from loading the URL itself; false lets the load
            // proceed.
            return true
        }
        return false
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        // The commands run in list order inside one coroutine, each passed MraidDefaults.DELAY.
        scope.launch(Dispatchers.Main) {
            onPageFinishedCommands.forEach { command ->
                view.executeJavaScript(command, MraidDefaults.DELAY)
            }

            try {
                view.postVisualStateCallback(
                    visualCallbackRequestId,
                    object : WebView.VisualStateCallback() {
                        override fun onComplete(requestId: Long) {
                            // Callbacks carrying any other request id are ignored.
                            if (requestId == visualCallbackRequestId) {
                                onRenderFailed()
                            }
                        }
                    }
                )
            } catch (e: IllegalStateException) {
                // If the callback cannot be posted, the same handler runs straight away.
                onRenderFailed()
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Only these connection-level codes of the main page reach onError. Other codes, a
        // subresource's error and a null error are dropped.
        if (request?.isForMainFrame == false) return
        // A null request passes the check above, since only an explicit false returns early.
        when (error?.errorCode) {
            ERROR_CONNECT, ERROR_HOST_LOOKUP, ERROR_UNSUPPORTED_SCHEME, ERROR_TIMEOUT ->
                onError(
                    error.errorCode.toString(),
                    error.description.toString()
                )
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean =
        interceptMraidCommand(view, request.url)

    /**
     * Legacy overload: a null url gives a null Uri, and the shared intercept logic decides the
     * same way.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?) =
        interceptMraidCommand(view, url?.let(Uri::parse))
}
