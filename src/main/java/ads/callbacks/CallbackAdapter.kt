/*
 * Adapts one stored target to many callback interfaces. Each override casts the target to the type
 * that callback expects and forwards the call, so an instance works only for the interfaces that
 * match its target; any other call throws ClassCastException at the cast. Only invoke and get read
 * type, to choose between two kinds of target; every other method ignores it.
 */
package ads.callbacks

import actions.Action
import android.net.Uri
import android.webkit.WebView
import bridge.JsBridge
import bytes.ParsableBytes
import captions.SeiMessages
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.v4_2
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import extractor.SeiPayloadReader
import functions.Mapper
import io.bidmachine.media3.exoplayer.d_2
import io.bidmachine.protobuf.rendering.Rendering
import listeners.ListenerGroup
import logging.MessageSupplier
import mapping.DomainMappingLoader
import media.Flags
import media.PlaybackEngine
import mediation.NativeAdAdapter
import playback.PlaybackSession
import revenue.PaidValues
import sei.SeiMessageQueue
import tv.superawesome.sdk.publisher.SAVideoActivity
import video.VideoPlayerHost
import webmessage.ReplyProxy
import webmessage.WebMessage
import webmessage.WebMessaging

// Callback shared by several interfaces; [type] picks the behaviour where one method serves several cases.
class AdapterRunnable(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : VideoPlayerHost.Listener,
    Mapper<Any, Any>,
    SynchronizationGuard.CriticalSection<Any>,
    ListenerSet.Event<Any>,
    WebMessaging.Listener,
    OnPaidEventListener,
    ListenerGroup.FlagsEvent<Any>,
    ListenerGroup.Event<Any>,
    MessageSupplier,
    Action,
    SeiMessageQueue.Consumer {
    /**
     * Passes the date value and the bytes to SeiMessages along with the outputs of the target
     * reader.
     */
    override fun consume(
        date: Long,
        t: ParsableBytes,
    ) {
        SeiMessages.consume(date, t, (target as SeiPayloadReader).outputs)
    }

    /**
     * Runs the event store's cleanUp as the guarded critical section and returns whatever it
     * returns.
     */
    override fun execute(): Any {
        val eventStore = target as EventStore
        return eventStore.cleanUp()
    }

    /**
     * Type 3 reports restored DRM keys to an analytics listener, with the target as the event
     * time. Any other type reads the session's playing state when the event is dispatched, not
     * when the callback was built.
     */
    override fun invoke(listener: Any) {
        when (type) {
            3 -> (listener as AnalyticsListener).onDrmKeysRestored(target as AnalyticsListener.EventTime)
            else -> {
                listener as PlaybackEngine.Listener
                listener.onIsPlayingChanged((target as PlaybackSession).isPlaying())
            }
        }
    }

    /**
     * Forwards every web message argument unchanged to the bridge interface's invocation handler.
     */
    override fun onPostMessage(
        webView: WebView,
        message: WebMessage,
        uri: Uri,
        flag: Boolean,
        replyProxy: ReplyProxy,
    ) {
        val bridgeInterface = target as WebViewBridgeInterface
        bridgeInterface.onHandleInvocation(webView, message, uri, flag, replyProxy)
    }

    /**
     * The event must be a v4_2, or the cast throws before b_2.v runs.
     */
    override fun apply(event: Any): Any {
        val ad = target as b_2
        return b_2.v(ad, event as v4_2)
    }

    /**
     * Wraps the flags in a PlaybackEngine.Events and hands them to the listener in a single
     * handleEvents call.
     */
    override fun onFinished(
        listener: Any,
        flags: Flags,
    ) {
        val c = listener as PlaybackEngine.Listener
        target as d_2
        c.handleEvents(PlaybackEngine.Events(flags))
    }

    override fun onReady() {
        val activity = target as SAVideoActivity
        activity.h.setVisibility(0)
    }

    /**
     * The parameter must be a String. The bridge passes itself to its own dispatcher along with
     * that string.
     */
    override fun execute(parameter: Any?) {
        parameter as String
        val b = target as JsBridge
        b.dispatcher.dispatch(b, parameter)
    }

    /**
     * Builds the paid value from the AdValue and the native ad's response info. If adInfo is null,
     * nothing is stored. If nativeAd is null, the response info passed is null.
     */
    override fun onPaidEvent(paid: AdValue) {
        val target = target as NativeAdAdapter
        target.adInfo?.paidValue =
            PaidValues.from(
                paid,
                target.nativeAd?.responseInfo,
            )
    }

    /**
     * Type 9 names the unsupported event; for an event named FOO it returns "Unsupported EventName
     * - FOO". Any other type returns "(uri) Loading completed" with the loader's mapping URI in
     * place of uri.
     */
    override fun get(): Any {
        when (type) {
            9 -> {
                val value = target as Rendering.Phase.Event.EventName
                return "Unsupported EventName - ${value.name}"
            }

            else -> {
                val loader = target as DomainMappingLoader
                val domainNameMappingUri = loader.domainNameMappingUri
                return "($domainNameMappingUri) Loading completed"
            }
        }
    }
}
