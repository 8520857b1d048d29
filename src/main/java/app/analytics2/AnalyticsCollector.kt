package app.analytics2

import consent.settings.ConsentResultListener
import r40.g_2
import subjectinfo.EventData

/**
 * Passes each collected value to [collector].
 */
class ChannelCollector<T>(private val collector: ConsentResultListener) : g_2<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not EventData.
        collector.onConsentChanged(value as EventData)
    }
}
