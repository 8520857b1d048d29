package app.obstruction

import android.hardware.display.DisplayManager
import kotlinx.coroutines.channels.ProducerScope

/**
 * Only display changes are forwarded; added and removed displays are ignored.
 */
class DisplayChangeListener(
    private val producerScope: ProducerScope<Int>
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
        // not emitted
    }

    override fun onDisplayChanged(displayId: Int) {
        // trySend never suspends; if the channel is full, the id is dropped.
        producerScope.trySend(displayId)
    }

    override fun onDisplayRemoved(displayId: Int) {
        // not emitted
    }
}
