/*
 * Models both the commands sent by the ad page and the ad's own lifecycle events as one sealed
 * hierarchy. Commands with parameters keep the raw command string in url and compute their
 * parameter map through lazyParams the first time getParams is called. Commands without parameters
 * are objects built with an empty url and a fixed toString.
 */
package mraid

import ads.admob.TaskDispatcher
import android.net.Uri

sealed class JsCommand(val url: String) {
    /**
     * Kotlin's default lazy is synchronized, so the map is computed only once even when the bridge
     * thread and other threads read it.
     */
    val lazyParams = lazy(TaskDispatcher(this, 7))

    // Command parameters, computed on first access
    @Suppress("UNCHECKED_CAST")
    fun getParams(): Map<String, String> = lazyParams.value as Map<String, String>

    companion object

    class ExpandCommand(url: String) : JsCommand(url)
    class ResizeCommand(url: String) : JsCommand(url)
    class UseCustomCloseCommand(url: String) : JsCommand(url)
    class PlayVideoCommand(url: String) : JsCommand(url)
    class StorePictureCommand(url: String) : JsCommand(url)
    class SetOrientationPropertiesCommand(url: String) : JsCommand(url)
    class CreateCalendarEventCommand(url: String) : JsCommand(url)
    object RewardGrantedCommand : JsCommand("") {
        override fun toString() = "RewardGranted"
        override fun hashCode() = 351198878
    }
    class OpenCommand(jsCommand: String) : JsCommand(jsCommand) {
        val uri: Uri = Uri.parse(Uri.decode(jsCommand.substringAfter("url=")))
    }
    object CloseCommand : JsCommand("") {
        override fun toString() = "Close"
        override fun hashCode() = -1148562934
    }
    object UnloadCommand : JsCommand("") {
        override fun toString() = "Unload"
        override fun hashCode() = -728634067
    }
    /** The ad's own lifecycle signals: finished, loaded, failed to load, clicked. */
    object Finish : JsCommand("") {
        override fun toString() = "Finish"
    }
    object Loaded : JsCommand("") {
        override fun toString() = "Loaded"
    }
    object Failed : JsCommand("") {
        override fun toString() = "Failed"
    }
    object Clicked : JsCommand("") {
        override fun toString() = "Clicked"
    }
    class UnknownCommand(jsCommand: String) : JsCommand(jsCommand) {
        /**
         * Forces the parameter map at construction instead of waiting for the first access.
         */
        val parsedParams = getParams()
    }
}
