/*
 * Each time config reaches Loaded, sends the raw grid data to the engine's NativeInterface object
 * through the messenger.
 */
package app.engine

import app.compat.getRawData
import configmodel.ConfigState as ConfigStatus
import app.init.LoggerHolder

internal class ActionDispatcher(private val messenger: EngineMessengerImpl) : Function1<ConfigStatus, Unit> {

    override fun invoke(status: ConfigStatus) {
        if (status is ConfigStatus.Loaded) {
            LoggerHolder.getLogger().debug(EngineMessengerLogs.marker, "Engine config loaded, send raw grid data to NativeInterface")
            // Uses an empty JSON object when no raw data exists.
            val content = getRawData() ?: "{}"
            messenger.sendMessage("NativeInterface", "_OnFreshGridDataDownload", content)
        }
    }
}
