/*
 * Wraps a DownloadListener so that each callback, whatever thread it comes from, runs later on the
 * main looper in posting order.
 */
package download

import android.os.Handler
import android.os.Looper

/** Hands each callback of [listener] on to the main thread. */
class MainThreadListener<T>(private val listener: DownloadListener<T>) : DownloadListener<T> {
    /**
     * Bound to the main looper, so posts run there even when the wrapper is built off it.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onStart() {
        handler.post { listener.onStart() }
    }

    override fun onSuccess(result: T) {
        handler.post { listener.onSuccess(result) }
    }

    override fun onError(e: Exception) {
        handler.post { listener.onError(e) }
    }

    override fun onCancel() {
        handler.post { listener.onCancel() }
    }
}
