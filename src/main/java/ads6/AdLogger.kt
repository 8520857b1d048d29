package ads6

import adapter.api.PeldeRo
import ads.error.AdErrorInfo
import ads.markers.LoggerProvider

/** Reports an adapter's failure to show (no ad held) to the unit's callbacks. */
object AdLogger {
    /** Logs an adapter's error code and message. */
    fun error(code: Int, message: String) {
        LoggerProvider.getLogger().error("Adapter error {}: {}", code, message)
    }

    fun reportShowFailure(code: Int, message: String, callback: PeldeRo) {
        callback.onShowError(AdErrorInfo(code, message))
    }
}
