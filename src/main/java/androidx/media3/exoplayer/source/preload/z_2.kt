/*
 * Runs one of many actions on the object held in c, chosen by the integer b. Values 0 to 28 each
 * cast c to one specific type and call into it, and any other value treats c as a CountdownTask
 * and counts it down. The pair is fixed at construction, so one Runnable type can be posted for
 * many unrelated targets. If b does not match the runtime type of c, the cast fails with a
 * ClassCastException when run() executes, not when the object is built.
 */
package androidx.media3.exoplayer.source.preload

import android.widget.ProgressBar

import ads.callbacks.AdEvent

import app.ads.request.AdUnitPreloader

import app.player.ui.ContentValueObserver
import app.player.ui.OptionsObserver
import app.player.ui.OptionsStateObserver
import app.player.ui.PlaybackPresenter
import app.player.ui.PrimaryItemsObserver
import app.player.ui.PrimaryStateObserver
import app.player.ui.SecondaryItemsObserver
import app.player.ui.SecondaryStateObserver

import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.y0_2
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.material.motion.MaterialBackOrchestrator
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.W1
import com.inmobi.media.Ya
import com.ironsource.hm_2
import com.ironsource.id_2
import com.ironsource.n1_2
import com.ironsource.wv_2
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader
import com.tornerel.tax.ui.CircularProgressBar
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.services.ads.operation.show.ShowOperationState

import sync.CountdownTask

import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

import util.NetworkTypeWatcher

import widget.ViewUpdater

/**
 * 根据 b 的取值对 c 所持对象执行对应的操作。
 */
class z_2(@JvmField val c: Any?, @JvmField val b: Int) : Runnable {
    override fun run() {
        // Each branch reads c at run time. Any b outside 0..28, including negative values, falls
        // to the last branch and is handled as a countdown.
        when (b) {
            0 -> PreloadMediaSource.d(c as PreloadMediaSource)
            1 -> (c as ProgressBar).invalidate()
            2 -> {
                val preloader = c as AdUnitPreloader
                // The loader's onAdLoaded callback receives the preloader's own ad units.
                preloader.loader.onAdLoaded(preloader.adUnits)
            }
            3 -> CircularProgressBar.z(c as CircularProgressBar)
            4 -> {
                val entry = c as NetworkTypeWatcher.ListenerEntry
                // The listener is fetched from its reference only when the task runs. If the
                // reference yields null, nothing is notified. Otherwise the network type is read
                // from the watcher at this moment rather than captured when the task was built.
                val listener = entry.listenerRef.get()
                if (listener != null) {
                    listener.onNetworkTypeChanged(entry.watcher.getNetworkType())
                }
            }
            5 -> {
                val activity = c as SAManagedAdActivity
                // The callback b is optional, so the empty-ad event is sent only when it is set,
                // while p() runs in either case.
                activity.b?.onEvent(activity.r(), AdEvent.adEmpty)
                activity.p()
            }
            6 -> {
                val presenter = c as PlaybackPresenter
                // Each observer is first stored on the presenter and then registered with
                // observeForever, which keeps it active without a lifecycle owner. The content
                // state observer is the one built from a different class, with 1 instead of 0.
                val primaryItemsObserver = PrimaryItemsObserver(presenter, 0)
                presenter.primaryItemsObserver = primaryItemsObserver
                presenter.optionsObserver = OptionsObserver(presenter, 0)
                presenter.contentObserver = ContentValueObserver(presenter, 0)
                presenter.secondaryItemsObserver = SecondaryItemsObserver(presenter, 0)
                presenter.primaryStateObserver = PrimaryStateObserver(presenter, 0)
                presenter.optionsStateObserver = OptionsStateObserver(presenter, 0)
                presenter.contentStateObserver = androidx.lifecycle.PlaybackRateUpdater(presenter, 1)
                presenter.secondaryStateObserver = SecondaryStateObserver(presenter, 0)
                val primaryControls = presenter.primaryControls
                primaryControls.items.observeForever(primaryItemsObserver)
                val optionsModel = presenter.optionsModel
                optionsModel.options.observeForever(presenter.optionsObserver)
                val contentModel = presenter.contentModel
                contentModel.content.observeForever(presenter.contentObserver)
                val secondaryControls = presenter.secondaryControls
                secondaryControls.items.observeForever(presenter.secondaryItemsObserver)
                // All four value observers are attached before any state observer, and both groups
                // follow the same primary, options, content, secondary order.
                primaryControls.state.observeForever(presenter.primaryStateObserver)
                optionsModel.state.observeForever(presenter.optionsStateObserver)
                contentModel.state.observeForever(presenter.contentStateObserver)
                secondaryControls.state.observeForever(presenter.secondaryStateObserver)
            }
            7 -> DTBAdMRAIDInterstitialController.f(c as DTBAdMRAIDInterstitialController)
            8 -> DtbOmSdkSessionManager.h(c as DtbOmSdkSessionManager)
            9 -> com.applovin.impl.sdk.j_2.i(c as com.applovin.impl.sdk.j_2)
            10 -> (c as y0_2).notifyDataSetChanged()
            11 -> {
                val collector = c as DefaultAnalyticsCollector
                // A single event time is computed and used for the dispatched event, and g is
                // released only after that event has been sent.
                val eventTime: AnalyticsListener.EventTime = collector.a()
                collector.f(eventTime, 1028, com.google.android.exoplayer2.analytics.k_2(eventTime, 2))
                collector.g.release()
            }
            12 -> (c as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            13 -> hm_2.n(c as hm_2)
            14 -> id_2.K(c as id_2)
            15 -> com.ironsource.lifecycle.b_2.b(c as com.ironsource.lifecycle.b_2)
            16 -> n1_2.f(c as n1_2)
            17 -> wv_2.f(c as wv_2)
            18 -> (c as GoogleAdvertisingClientInfo).fetchGAIDandTrackingEnabled()
            19 -> SmaatoSdkRepository.e(c as Consumer<*>)
            20 -> OMWebViewViewabilityTracker.a(c as OMWebViewViewabilityTracker)
            21 -> (c as InterstitialCsmAdLoader).loadAd()
            22 -> ShowOperationState.a(c as ShowOperationState)
            23 -> (c as IUnityAdsInitializationListener).onInitializationComplete()
            24 -> InMobiAudio.a(c as InMobiAudio)
            25 -> W1.a(c as W1)
            26 -> Ya.c(c as Ya)
            27 -> com.inmobi.media.e0_2.a(c as com.inmobi.media.c_2)
            28 -> (c as ViewUpdater).update(false)
            else -> {
                val task = c as CountdownTask
                // 计数减一：归零时完成，小于零时报错
                synchronized(task.lock) {
                    if (!task.finished) {
                        task.remaining -= 1L
                        val remaining = task.remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                task.fail(IllegalStateException())
                            } else {
                                task.complete()
                            }
                        }
                    }
                }
            }
        }
    }
}
