/*
 * Lets one Runnable class carry many different deferred calls by storing a target, an argument and
 * an integer kind, and choosing the call only when run() executes. Each branch casts the target
 * and argument to the types it expects, so a wrong pairing fails with a ClassCastException when
 * the task runs, not when it is built. Kinds 0 through 23 each have their own branch, and any
 * other value falls through to delivering a Serializable to a ResultHandler. Most branches pass
 * straight to a static helper or a single method, while kinds 1, 10, 19 and 20 carry their own
 * logic.
 */
package app.ads.dispatch

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.WindowInsets
import android.webkit.WebView

import com.applovin.impl.aw_2
import com.applovin.impl.bc_2
import com.applovin.impl.ig_2
import com.applovin.impl.n9_2
import com.applovin.impl.ob_2
import com.applovin.impl.p1_2
import com.applovin.impl.sdk.q_2
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.impl.a1_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.g6_2
import com.inmobi.media.q3_2
import com.ironsource.di_2
import com.ironsource.hi_2
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.qi_2
import com.ironsource.zm_2
import com.longtailvideo.jwplayer.core.providers.PrivateLifecycleObserverEpp
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.video.vast.widget.element.VastElementView
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals

import components.EmptyProviders
import components.OptionalValueProvider
import events.TrackingEvent
import inject.ValueProvider
import measurement.ViewTracker
import player.PlayerLifecycleHandler
import results.ResultHandler
import tracking.BaseTracker

import java.io.Serializable
import java.util.Objects

// Runs one of several deferred callbacks, selected by kind, on a target with one argument.
class CallbackRunnable(private val target: Any, private val argument: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as FontLoader.LoadCallback).deliverTypeface(argument as Typeface)
            1 -> {
                val controller = target as androidx.fragment.app.h_2
                val operation: androidx.fragment.app.h_2.d_2 = argument as androidx.fragment.app.h_2.c_2
                // The operation's state is applied only while the operation is still in the
                // controller's b collection, so an operation that is not there when this runs is
                // skipped.
                if (controller.b.contains(operation)) {
                    val finalState = operation.a
                    val view: View = operation.c.mView
                    finalState.a(view, controller.a)
                }
            }
            2 -> bc_2.r(target as AppLovinAdDisplayListener, argument as String)
            3 -> ig_2.b(target as ig_2, argument as WebView)
            4 -> n9_2.g(target as com.applovin.impl.adview.g_2, argument as Runnable)
            5 -> ob_2.e(target as ob_2, argument as AppLovinAd)
            6 -> p1_2.a_2.b(target as p1_2.a_2, argument as Exception)
            7 -> com.applovin.impl.sdk.m_2.a(target as com.applovin.impl.sdk.m_2, argument as AppLovinBidTokenCollectionListener)
            8 -> q_2.a(target as q_2, argument as Long)
            9 -> a1_2.d(target as BannerCallback, argument as Banner)
            10 -> {
                val provider = target as OptionalValueProvider
                val value = argument as ValueProvider
                // A value can be provided only once: a delegate that is no longer
                // EmptyProviders.EMPTY means a value was already set, and the call throws before
                // any state changes.
                if (provider.delegate !== EmptyProviders.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Taking the pending handler, clearing it and setting the delegate happen under
                // the provider's lock, so they change together. The handler is called after the
                // lock is released, so its code never runs while holding the provider's monitor.
                val handler: aw_2? = synchronized(provider) {
                    val pending = provider.pendingHandler
                    provider.pendingHandler = null
                    provider.delegate = value
                    pending
                }
                // The pending handler hears of the provided value; none pending throws
                // NullPointerException.
                handler!!.handle(value)
            }
            11 -> com.inmobi.ads.controllers.c_2.z(target as com.inmobi.ads.controllers.c_2, argument as AdMetaInfo)
            12 -> com.inmobi.ads.controllers.e_2.k(target as com.inmobi.ads.controllers.e_2, argument as String)
            13 -> g6_2.c(target as g6_2, argument as String)
            14 -> q3_2.a(target as WindowInsets, argument as Context)
            15 -> di_2.k(target as di_2, argument as LevelPlayAdError)
            16 -> hi_2.f(target as AdInfo, argument as hi_2)
            17 -> qi_2.i(target as AdInfo, argument as qi_2)
            18 -> zm_2.c(target as zm_2, argument as RewardedAd)
            19 -> {
                val handler = target as PlayerLifecycleHandler
                val lifecycle = argument as androidx.lifecycle.h_2
                Objects.requireNonNull(handler)
                // The new observer is built from the lifecycle and the handler but is not stored
                // here, so whatever it does must happen when it is constructed.
                PrivateLifecycleObserverEpp(lifecycle, handler)
            }
            20 -> {
                val tracker: BaseTracker = target as ViewTracker
                val event = argument as TrackingEvent
                Objects.requireNonNull(tracker)
                // Kind 20 only reports an error against the event's source with a fixed message;
                // the event is not otherwise handled.
                tracker.reportError(event.source, "No views were passed")
            }
            // The element type of the list is erased at run time, so only the List cast itself is
            // checked here.
            @Suppress("UNCHECKED_CAST")
            21 -> LinkHandler.c(target as LinkHandler, argument as List<Nothing>)
            22 -> VastElementView.g(target as VastElementView, argument as String)
            23 -> BiddingBaseManager.c(target as BiddingBaseManager, argument as BiddingSignals)
            else -> ResultHandler.deliver(target as ResultHandler, argument as Serializable)
        }
    }

}
