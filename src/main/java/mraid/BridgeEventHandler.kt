package mraid

import activity.ActivityTag
import android.os.ResultReceiver
import android.webkit.WebView
import app.renderer.common.IntentHandler

/**
 * Handles commands coming from the MRAID javascript bridge and reports them through the result receiver.
 */
class BridgeEventHandler(
    private val receiver: ResultReceiver,
    private val owner: MraidWebView,
    private val webView: WebView
) : (JsCommand) -> Unit {

    /**
     * Each handled command sends its tracking code to the receiver. For close and unload, the
     * activity is finished only when the web view's tag is an ActivityTag with a non-null
     * activity; otherwise the close is only reported.
     */
    override fun invoke(it: JsCommand) {
        when (it) {
            is JsCommand.OpenCommand -> {
                // Reports the CLICKED tracking event
                receiver.send(4, null)
                // The click is reported before the intent is launched.
                IntentHandler.launchActionViewIntent(
                    activity = owner.activity, link = it.uri, rendererSettings = owner.rendererSettings
                )
            }
            is JsCommand.CloseCommand, JsCommand.UnloadCommand -> {
                // Reports the CLOSED tracking event
                receiver.send(6, null)
                (webView.tag as? ActivityTag)?.activity?.finish()
            }
            is JsCommand.UseCustomCloseCommand -> {
                // Reports the USE_CUSTOM_CLOSE tracking event
                receiver.send(7, null)
            }
            is JsCommand.ExpandCommand -> {
                // Reports the EXPAND tracking event
                receiver.send(8, null)
            }
            else -> {
                // Unhandled commands are only logged, and no tracking code is sent.
                log.warn("Unknown or not yet supported command $it")
            }
        }
    }
}
