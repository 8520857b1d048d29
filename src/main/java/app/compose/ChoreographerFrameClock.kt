/*
 * Compose frame clock that suspends a caller until the next Choreographer frame, then runs onFrame
 * with that frame's time in nanoseconds. When a UiFrameDispatcher on the same choreographer is
 * available, the callback joins that dispatcher's list under its lock and one shared frame
 * callback is posted. Otherwise each call posts its own callback. Either way, cancellation removes
 * the pending callback.
 */
package app.compose

import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

class ChoreographerFrameClock(choreographer: Choreographer, frameDispatcher: UiFrameDispatcher?) :
    MonotonicFrameClock {

    final override val key: CoroutineContext.Key<*> get() {
        return MonotonicFrameClock.Key
    }

    val choreographer: Choreographer

    val frameDispatcher: UiFrameDispatcher?

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
        // The dispatcher passed at construction wins; otherwise the coroutine's interceptor is
        // used if it is a UiFrameDispatcher.
        val frameDispatcher = this.frameDispatcher ?: coroutineContext.get(ContinuationInterceptor) as? UiFrameDispatcher
        return suspendCancellableCoroutine { cont ->
            val callback = object : Choreographer.FrameCallback {
                override fun doFrame(frameTimeNanos: Long) {
                    // runCatching makes an exception from onFrame resume the caller with that
                    // failure instead of escaping into doFrame.
                    cont.resumeWith(runCatching {
                        onFrame.invoke(frameTimeNanos)
                    })
                }
            }
            if ((frameDispatcher == null) || (frameDispatcher.choreographer != this.choreographer)) {
                this.choreographer.postFrameCallback(callback)
                cont.invokeOnCancellation {
                    this.choreographer.removeFrameCallback(callback)
                }
            } else {
                val lock = frameDispatcher.lock
                synchronized(lock) {
                    frameDispatcher.callbacks.add(callback)
                    // While scheduled stays set, further callers only add to the list and do not
                    // post the shared callback again.
                    if (!frameDispatcher.scheduled) {
                        frameDispatcher.scheduled = true
                        frameDispatcher.choreographer.postFrameCallback(frameDispatcher.frameCallback)
                    }
                }
                cont.invokeOnCancellation {
                    synchronized(frameDispatcher.lock) {
                        frameDispatcher.callbacks.remove(callback)
                    }
                }
            }
        }
    }

    init {
        this.choreographer = choreographer
        this.frameDispatcher = frameDispatcher
    }
}
