package app.obstruction

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Converts a DisplayManager.DisplayListener into a Flow that emits displayId.
 * onDisplayChanged(displayId) → emit(displayId)
 * The listener is unregistered when the flow is closed.
 */
fun DisplayManager.displayListenerAsFlow(): Flow<Int> = callbackFlow {
    val listener = DisplayChangeListener(this)
    // A null handler runs callbacks on the calling thread's Looper, so that thread needs one.
    registerDisplayListener(listener, null)
    // Keeps the flow open until cancelled, then unregisters.
    awaitClose {
        unregisterDisplayListener(listener)
    }
}
