package app.obstructions

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class DisplayListenerFlowBlock(private val displayManager: DisplayManager) {

    class DisplayChangeListener(private val producerScope: ProducerScope<Int>) :
        DisplayManager.DisplayListener {
        /**
         * Additions and removals are ignored; only changes are sent.
         */
        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
            // trySend never suspends, so an id is dropped rather than blocking the display
            // callback when the channel is full or closed.
            producerScope.trySend(displayId)
        }

        override fun onDisplayRemoved(displayId: Int) {
        }
    }


    // Sends the id of each changed display until the producer is closed, then unregisters the listener
    suspend fun ProducerScope<Int>.invoke() {
        val display = DisplayChangeListener(this)
        // A null handler runs callbacks on the calling thread's looper.
        displayManager.registerDisplayListener(display, null)
        awaitClose {
            displayManager.unregisterDisplayListener(display)
        }
    }
}
