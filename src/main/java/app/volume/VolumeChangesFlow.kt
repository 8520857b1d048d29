/*
 * Turns system volume-change broadcasts into a cold flow of music volume percentages. Collecting
 * the flow registers a receiver, and each broadcast launches a coroutine in the listener's scope.
 * That coroutine reads the volume on the listener's dispatcher and offers it to the flow's
 * channel. Cancelling collection unregisters the receiver.
 */
package app.volume

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VolumeChangesFlow(private val listener: VolumeChangeListener) {

    fun volumeChanges() = callbackFlow {
        val receiver = VolumeReceiver(listener, this)
        val filter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")

        listener.context.registerReceiver(receiver, filter)

        // Suspends until the collector cancels and then unregisters; callbackFlow throws if its
        // block returns without awaitClose.
        awaitClose { listener.context.unregisterReceiver(receiver) }
    }

    private class VolumeReceiver(
        private val listener: VolumeChangeListener,
        private val channel: ProducerScope<Long>
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            listener.scope.get().launch {
                if (intent?.action.equals("android.media.VOLUME_CHANGED_ACTION")) {
                    val volume = withContext(listener.dispatcher) {
                        CurrentVolumeInfo(listener).value()
                    }

                    // trySend never suspends, so a value is dropped if the channel is already
                    // closed or full.
                    channel.trySend(volume)
                }
            }
        }
    }

}
