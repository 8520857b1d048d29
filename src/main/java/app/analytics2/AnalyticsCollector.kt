/*
 * Adapts a flow to a consent listener: each emitted value is cast to EventData and passed to
 * onConsentChanged.
 */
package app.analytics2

import consent.settings.ConsentResultListener
import kotlinx.coroutines.flow.FlowCollector
import subjectinfo.EventData

/**
 * Passes each collected value to [collector].
 */
class ChannelCollector<T>(private val collector: ConsentResultListener) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.onConsentChanged(value as EventData)
    }
}
