package android.support.v4.media.session

import adapter.api.PeldeRo
import adapter.error.AdError2

/** Reports an adapter's load failure (no request made) to the unit's callbacks. */
object ModeAdapter {
    @JvmStatic
    fun emitErrorEvent(code: Int, message: String, callback: PeldeRo) {
        callback.onError(AdError2(code, message))
    }
}
