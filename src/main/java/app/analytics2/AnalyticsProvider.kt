package app.analytics2

import consent.settings.ConsentResultListener
import kotlinx.coroutines.channels.Channel
import m30.a_2
import mx.c_2
import o40.b0_2
import o40.launch
import r40.p
import subjectinfo.EventData

/**
 * Creates the [EventSender]. When a [ConsentResultListener] is held, the events sent through it
 * are collected on the main dispatcher and handed to that listener.
 */
class AnalyticsProvider(
    private val scope: a_2<b0_2>,
    private val mainDispatcher: a_2<kotlinx.coroutines.d_2>,
    private val collectorHolder: mx.d_2
) : c_2 {

    override fun get(): Any {
        val coroutineScope = scope.get()
        val dispatcher = mainDispatcher.get()
        val collector = collectorHolder.a as ConsentResultListener?
        val sender = EventSender()

        // Without a listener the channel stays null, so every event sent is dropped.
        if (collector != null) {
            // With unlimited capacity, trySend never fails for being full while the channel is
            // open.
            val channel = Channel<EventData>(Channel.UNLIMITED)
            // Collection runs on the main dispatcher and lasts as long as the injected scope.
            coroutineScope.launch(dispatcher) {
                channel.p().collect(ChannelCollector<EventData>(collector))
            }
            sender.channel = channel
        }

        return sender
    }
}
