/*
 * Adapts a single (c, b) pair to ten callback interfaces, so one class can act as a track info
 * factory, an adaptive selection factory, a display listener, an animation listener, an intent
 * predicate, a paid-event listener and several app callbacks. Only execute, get and invoke switch
 * on b. Every other method ignores b and casts c to the one type it needs. An instance is
 * therefore usable only through the role it was built for, because most other methods would fail
 * the cast on c.
 */
package androidx.media3.exoplayer.trackselection

import android.animation.AnimatorSet
import android.content.Intent
import android.view.Display

import androidx.fragment.app.f0_2
import androidx.media3.common.s0_2
import androidx.window.extensions.core.util.function.Predicate

import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.material.animation.AnimatableView

import io.bidmachine.BidMachine
import io.bidmachine.NetworkAdapter
import io.bidmachine.TrackEventType

import ad.phase.AdPhaseLoader
import ad.phase.PhaseView
import peldero.ViewTask
import ads.listeners.InterstitialAdCallback2
import app.ads.AdImpressionMapper
import defaults.ExecutionDefaults
import embedding.LaunchRule
import execution.ExecutionCallback
import execution.ResultCallback
import loading.AdLoadTask
import player.MediaPlayback
import playerstate.PlaybackSnapshot
import playerstate.StateEvent
import supply.ValueSupplier
import tasks.PendingAction
import tracking.TrackingListener
import transition.TransitionType
import util.ListenerGroup
import waterfall.WaterfallPoller

/**
 * 按 b 的取值把各类回调分派到 c 所持对象上。
 */
class c_2 : DefaultTrackSelector.TrackInfo.Factory,
    com.google.android.exoplayer2.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener, AnimatableView.Listener,
    Predicate<Any?>, ResultCallback, OnPaidEventListener, ListenerGroup.Event, ValueSupplier, ExecutionCallback {
    @JvmField
    val b: Int

    @JvmField
    val c: Any?

    constructor(source: TrackingListener.Source?, event: StateEvent?) : this(event, 9)

    constructor(c: Any?, b: Int) {
        this.b = b
        this.c = c
    }

    /**
     * Errors reported here are dropped; nothing is logged or rethrown.
     */
    override fun onError(e: Throwable?) {
    }

    override fun create(rendererIndex: Int, group: s0_2, supports: IntArray): List<*> {
        return DefaultTrackSelector.b(c as DefaultTrackSelector.Parameters, rendererIndex, group, supports)
    }

    override fun createAdaptiveTrackSelection(
        definition: com.google.android.exoplayer2.trackselection.ExoTrackSelection.Definition,
    ): com.google.android.exoplayer2.trackselection.ExoTrackSelection {
        val factory = c as com.google.android.exoplayer2.trackselection.RandomTrackSelection.Factory
        // The factory's field a is passed as the extra argument after the definition's group,
        // tracks and type.
        return com.google.android.exoplayer2.trackselection.RandomTrackSelection(
            definition.group, definition.tracks, definition.type, factory.a
        )
    }

    override fun execute(o: Any?) {
        // Only b == 5 has its own action. Any other value falls back to ExecutionDefaults.execute
        // with this instance.
        when (b) {
            5 -> {
                val value = o as PhaseView
                val loader = c as AdPhaseLoader
                val viewTask = ViewTask(1, loader, value)
                // The view is locked before the Disappear transition is requested from its current
                // state, and viewTask is handed to the phase controller along with that request.
                value.setLocked(true)
                val state = value.getState()
                val type = TransitionType.Disappear
                loader.phaseController.change(state, type, viewTask)
            }
            else -> ExecutionDefaults.execute(this, o)
        }
    }

    override fun get(): Any? {
        // Builds the value on demand. Values 10 through 13 each have a branch, and every other b,
        // including 9 or a negative value, treats c as a WaterfallPoller.
        return when (b) {
            10 -> BidMachine.f(c as String)
            11 -> "Dispatching event to server - " + (c as TrackEventType)
            12 -> {
                val adapter = c as NetworkAdapter
                f0_2.k("Initialization completed: ", adapter.obtainNetworkSdkVersion(), ", ",
                    adapter.getAdapterVersion())
            }
            13 -> "onAdLoaded (" + (c as AdLoadTask).name + ")"
            else -> "(" + (c as WaterfallPoller).name + ") Stop polling. Waterfall already filled with expensive ads"
        }
    }

    override fun invoke(o: Any?) {
        when (b) {
            // Values 7 and 8 deliver the held parameters or cues to a MediaPlayback listener. Any
            // other b, such as the 9 set by the secondary constructor, treats c as a StateEvent.
            7 -> (o as MediaPlayback.Listener).onParametersChanged((c as PlaybackSnapshot).parameters)
            8 -> (o as MediaPlayback.Listener).onCues(c as List<*>)
            else -> (o as TrackingListener).onTrackingEvent(c as StateEvent)
        }
    }

    override fun onAnimationEnd() {
        (c as AnimatorSet).start()
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        val helper = c as VideoFrameReleaseHelper
        if (display != null) {
            // k is the frame duration in nanoseconds: a 60 Hz display gives 1e9 / 60 = 16,666,666.
            // l is 80% of that, 16,666,666 × 80 / 100 = 13,333,332, with integer division
            // truncating.
            helper.k = (1.0E9 / display.refreshRate).toLong()
            helper.l = helper.k * 80L / 100L
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Both fields get the same sentinel, so the previous display's timings are not kept
            // when the rate cannot be read.
            helper.k = -9223372036854775807L
            helper.l = -9223372036854775807L
        }
    }

    override fun onExecute(o: Any?) {
        val flag = o as Boolean?
        (c as PendingAction).perform()
    }

    override fun onPaidEvent(adValue: AdValue) {
        val callback = c as InterstitialAdCallback2
        val impression = callback.listener.impression
        // With no impression recorded, the paid event is dropped. Otherwise the impression's
        // payload is replaced by a map built from the value and the ad's response info.
        if (impression != null) {
            impression.payload = AdImpressionMapper.buildImpressionMap(adValue, callback.ad.getResponseInfo())
        }
    }

    override fun test(o: Any?): Boolean {
        val intent = o as Intent
        val rule = c as LaunchRule
        // Returns true when at least one filter matches the intent; an empty filter set yields
        // false.
        return rule.filters.any { it.matches(intent) }
    }
}
