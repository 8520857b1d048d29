package app.fullscreen2

import android.os.Bundle

/**
 * With no callback, send() does nothing.
 */
class CallbackSender(private val callback: ((result: Int, data: Bundle?) -> Unit)? = null) {

    fun send(result: Int, data: Bundle? = null) {
        callback?.invoke(result, data)
    }
}
