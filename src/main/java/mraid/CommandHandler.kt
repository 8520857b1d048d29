/*
 * Turns each JsCommand from the ad's script into a native action, reporting most of them through
 * the sender as numeric codes; command types not matched here are ignored.
 */
package mraid

import android.webkit.WebView
import app.fullscreen2.CallbackSender
import app.renderer.common.IntentHandler
import pt.ViewFinisher

class CommandHandler(
    val sender: CallbackSender,
    val controller: MraidWebView,
    val webView: WebView
) : (JsCommand) -> Unit {
    override fun invoke(jsCommand: JsCommand) {
        if (jsCommand is JsCommand.OpenCommand) {
            sender.send(4, null)
            // Code 4 is sent before the intent launches from the controller's activity with its
            // renderer settings.
            IntentHandler.launchActionViewIntent(controller.activity, jsCommand.uri, rendererSettings = controller.rendererSettings)
        } else if (jsCommand is JsCommand.CloseCommand || jsCommand == JsCommand.Finish) {
            sender.send(6)
            (webView.tag as? ViewFinisher)?.finish()
        } else if (jsCommand is JsCommand.Loaded) {
            sender.send(7)
        } else if (jsCommand is JsCommand.Failed) {
            sender.send(8)
        } else if (jsCommand is JsCommand.Clicked) {
            controller.adListener?.invoke()
        }
    }
}
