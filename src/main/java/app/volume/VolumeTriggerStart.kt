/*
 * Keeps volume reporting running while the application lifecycle is at least STARTED.
 * repeatOnLifecycle reruns the block on each start and cancels it on stop, which closes the flow
 * and unregisters its receiver.
 */
package app.volume

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext
import util.TimeoutSelector

class VolumeTriggerStart(private val trigger: VolumeTrigger) {

    suspend fun start() {
        trigger.applicationState.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val listener = trigger.volumeChangeListener.get()

            val lastVolume = trigger.lastVolume
            // Skipped before any report. Otherwise a change made while stopped, say from 40 to 60,
            // is reported once.
            if (lastVolume != null) {
                val currentVolume =
                    withContext(listener.dispatcher) {
                        CurrentVolumeInfo(listener).value()
                    }

                if (lastVolume != currentVolume) {
                    trigger.triggerEvent(currentVolume)
                }
            }

            VolumeChangesFlow(listener)
                .volumeChanges()
                .debounce(TimeoutSelector(1))
                .collect {
                    trigger.triggerEvent(it)
                }
        }
    }

}
