/*
 * Pushes every IMA ad event into a producer channel with trySend, which never suspends and ignores
 * a failed send.
 */
package app.zenvavex

import com.google.ads.interactivemedia.v3.api.AdEvent

import kotlinx.coroutines.channels.ProducerScope

internal class AdEventForwarder(
    private val channel: ProducerScope<AdEvent>
) : AdEvent.AdEventListener {
    override fun onAdEvent(adEvent: AdEvent) {
        channel.trySend(adEvent)
    }
}
