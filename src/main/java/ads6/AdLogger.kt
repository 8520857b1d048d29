package ads6

import adapter.api.PeldeRo
import ads.error.AdErrorInfo

/** Reports an adapter's failure to show (no ad held) to the unit's callbacks. */
object AdLogger {
    fun reportShowFailure(code: Int, message: String, callback: PeldeRo) {
        callback.onShowError(AdErrorInfo(code, message))
    }
}
