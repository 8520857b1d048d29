package app.analytics2

import consent.settings.ConsentResultListener
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import subjectinfo.EventData

/**
 * Creates the [EventSender]. When a [ConsentResultListener] is held, the events sent through it
 * are collected on the main dispatcher and handed to that listener.
 */
class AnalyticsProvider(
    private val scope: Provider<CoroutineScope>,
    private val mainDispatcher: Provider<CoroutineDispatcher>,
    private val collectorHolder: Provider<ConsentResultListener?>
) : dagger.internal.Factory<EventSender> {

    override fun get(): EventSender {
        val coroutineScope = scope.get()
        val dispatcher = mainDispatcher.get()
        val collector = collectorHolder.get()
        val sender = EventSender()

        // Without a listener the channel stays null, so every event sent is dropped.
        if (collector != null) {
            // With unlimited capacity, trySend never fails for being full while the channel is
            // open.
            val channel = Channel<EventData>(Channel.UNLIMITED)
            // Collection runs on the main dispatcher and lasts as long as the injected scope.
            coroutineScope.launch(dispatcher) {
                channel.receiveAsFlow().collect(ChannelCollector<EventData>(collector))
            }
            sender.channel = channel
        }

        return sender
    }
}
