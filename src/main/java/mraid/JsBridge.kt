/*
 * Receives MRAID command strings from the page's JavaScript and turns each one into a JsCommand
 * for the command handler. The command name is the text before the first "?", and the rest is its
 * query; for example, "expand?url=..." selects ExpandCommand. Commands without parameters map to
 * shared singleton objects. Any name that doesn't match becomes an UnknownCommand that keeps the
 * whole string.
 */
package mraid

import android.net.Uri
import android.webkit.JavascriptInterface

class JsBridge(private val commandHandler: CommandHandler) {

    /**
     * Exposed to the page's JavaScript; the WebView calls it on its own background thread, not on
     * the main thread.
     */
    @JavascriptInterface
    fun inboundCommand(string: String) {
        // Branches that read getParams() compute the parameter map on first access, and later
        // reads reuse it.
        commandHandler(
            when (string.substringBefore("?")) {
                "playVideo" -> JsCommand.PlayVideoCommand(string).apply {
                    Uri.decode(getParams()["uri"])?.let { Uri.parse(it) }
                }
                "expand" -> JsCommand.ExpandCommand(string).apply {
                    getParams()["shouldUseCustomClose"].toBoolean()
                    Uri.decode(getParams()["url"])?.let { Uri.parse(it) }
                }
                "resize" -> JsCommand.ResizeCommand(string).apply {
                    getParams()["width"]
                    getParams()["height"]
                    getParams()["offsetX"]
                    getParams()["offsetY"]
                    getParams()["customClosePosition"]
                    getParams()["allowOffscreen"].toBoolean()
                }
                "unload" -> JsCommand.UnloadCommand
                "createCalendarEvent" -> JsCommand.CreateCalendarEventCommand(string).apply {
                    getParams()["eventJSON"]
                }
                "usecustomclose" -> JsCommand.UseCustomCloseCommand(string).apply {
                    string.substringAfter("shouldUseCustomClose=").toBoolean()
                }
                "open" -> JsCommand.OpenCommand(string)
                "setOrientationProperties" -> JsCommand.SetOrientationPropertiesCommand(string).apply {
                    getParams()["allowOrientationChange"].toBoolean()
                    getParams()["forceOrientation"].toString()
                }
                "close" -> JsCommand.CloseCommand
                "rewardGranted" -> JsCommand.RewardGrantedCommand
                "storePicture" -> JsCommand.StorePictureCommand(string).apply {
                    Uri.decode(getParams()["uri"])?.let { Uri.parse(it) }
                }
                else -> JsCommand.UnknownCommand(string)
            }
        )
    }
}
