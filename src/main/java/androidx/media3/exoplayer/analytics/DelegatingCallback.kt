/*
 * Implements many single-method callback interfaces in one class so that one instance can stand in
 * for any of them. Which method runs depends on the interface the caller holds it as, and kind is
 * read only inside accept and the one-argument invoke. Every method casts target and argument to
 * the types its own use expects, so an instance must be built with operands that match the
 * interface it is passed as.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.c0_2
import androidx.media3.common.h0_2
import app.util6.ValueCallback2
import com.chartboost.sdk.events.ShowEvent
import com.chartboost.sdk.impl.a2_2
import com.chartboost.sdk.impl.vj_2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener as ExoAnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector as ExoAnalyticsCollector
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.InLine
import com.smaato.sdk.video.vast.model.VideoClicks
import com.smaato.sdk.video.vast.parser.InLineParser
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.parser.VideoClicksParser
import completion.CompleterHandler
import futures.FutureBridge
import app.ads.AdImpressionMapper
import io.bidmachine.AdRequest
import kotlinx.coroutines.Deferred
import mediadata.MediaState
import notify.ListenerGroup
import outcome.Result
import ad.phase.AdPhaseLoader
import playback.PlayerEventListener
import ads.adapters.S2SRewardedAdapter
import suppliers.Supplier2
import support.PromoHost

/** Shared callback whose behaviour depends on [kind], with [target] and [argument] as operands. */
class DelegatingCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : ListenerGroup.Event<Any?>,
    ListenerSet.IterationFinishedEvent<Any?>,
    ListenerSet.Event<Any?>,
    ValueCallback2<Any?>,
    vj_2.b_2,
    FutureBridge.Resolver<Any?>,
    PromoHost.Callback<Any?>,
    Supplier2<Any?>,
    OnPaidEventListener,
    NonNullConsumer<Any> {

    /**
     * Fixes kind 9 and stores value in target and name in argument, which is the order in which
     * get() casts them back before calling AdRequest.a.
     */
    constructor(name: String?, value: Double?) : this(kind = 9, target = value, argument = name)

    override fun a() {
        a2_2.a(target as a2_2, argument as ShowEvent?)
    }

    /**
     * Kind 11 hands the parse result to the InLine builder path; any other kind uses the
     * VideoClicks builder, with argument passed as the list.
     */
    override fun accept(o: Any) {
        val result = o as ParseResult<*>
        when (kind) {
            11 -> InLineParser.f(target as InLine.Builder, argument as List<*>, result)
            else -> VideoClicksParser.b(target as VideoClicks.Builder, argument as List<*>, result)
        }
    }

    /**
     * Passes a CompleterHandler built from the completer and the Deferred to u0, then returns
     * argument unchanged.
     */
    override fun attachCompleter(completer: FutureBridge.Completer<Any?>): Any? {
        val deferred = target as Deferred<*>
        deferred.u0(CompleterHandler(completer, deferred))
        return argument
    }

    /**
     * The failure is reported only if sessionRef yields a session; a null result makes this call a
     * no-op.
     */
    override fun execute(o: Any?) {
        val error = o as Result
        val callback = (target as AdPhaseLoader).showCallback
        callback.sessionRef.get()?.let { session ->
            session.onPreparingForShowFail(error)
        }
    }

    override fun get(): Any? {
        return AdRequest.a(argument as String?, target as Double?)
    }

    /**
     * The flags and a value taken from the collector are wrapped into Events, then passed with the
     * player held in argument.
     */
    override fun invoke(o: Any?, set: FlagSet) {
        (o as ExoAnalyticsListener).onEvents(
            argument as Player,
            ExoAnalyticsListener.Events(set, (target as ExoAnalyticsCollector).f)
        )
    }

    /**
     * The safe call drops the paid event when the adapter has no selection state.
     */
    override fun onPaidEvent(it: AdValue) {
        (target as S2SRewardedAdapter).selectionState?.payload =
            AdImpressionMapper.buildImpressionMap(it, (argument as RewardedAd).responseInfo)
    }

    /**
     * Kinds 0 to 2 forward to static helpers with the event time first and the listener last. Kind
     * 4 calls onAudioSinkError directly. Kind 3, or any unlisted kind, falls to onStateChanged and
     * casts o to PlayerEventListener.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> DefaultAnalyticsCollector.q0(
                target as AnalyticsListener.EventTime,
                argument as String?,
                o as AnalyticsListener
            )
            1 -> DefaultAnalyticsCollector.g(
                target as AnalyticsListener.EventTime,
                argument as h0_2?,
                o as AnalyticsListener
            )
            2 -> DefaultAnalyticsCollector.n(
                target as AnalyticsListener.EventTime,
                argument as c0_2?,
                o as AnalyticsListener
            )
            4 -> (o as ExoAnalyticsListener).onAudioSinkError(
                target as ExoAnalyticsListener.EventTime,
                argument as Exception
            )
            else -> (o as PlayerEventListener).onStateChanged(
                target as PlayerEventListener.EventStamp,
                argument as MediaState
            )
        }
    }
}
