/*
 * A Runnable that performs one of many unrelated actions, chosen by the kind code fixed at
 * construction. The target is cast to the type each kind expects only when run executes, so a
 * mismatched pairing shows up then as a ClassCastException, not at construction. Kinds 19, 20 and
 * the fallback branch hold their own logic. Kind 2 only clears a field, and each remaining kind
 * makes a single call on or with the target.
 */
package androidx.activity

import analytics.PlaybackEventCollector
import android.net.Network
import androidx.media3.exoplayer.dash.DashMediaSource
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.inmobi.media.J0
import com.inmobi.media.L8
import com.inmobi.media.Q0
import com.inmobi.media.Q5
import com.inmobi.media.m3_2
import com.inmobi.media.v8_2
import com.inmobi.media.xd_2
import com.inmobi.media.yd_2
import com.ironsource.ct_2
import com.ironsource.id_2
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.ml_2
import com.ironsource.pr_2
import com.ironsource.t3_2
import com.ironsource.uk_2
import com.ironsource.`wv_2$b`
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel
import com.smaato.sdk.rewarded.view.RewardedAdDelegate
import com.ysocorp.ysonetwork.webview.YNWebToAndroid
import controller.AdController
import loader.AdLoader
import model.Metadata
import presenter.Presenter
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

class e_2(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ComponentActivity).invalidateMenu()
            1 -> DashMediaSource.a(target as DashMediaSource)
            // Only clears field b on the activity and calls nothing.
            2 -> (target as SAManagedAdActivity).b = null
            3 -> DTBAdRequest.a(target as DTBAdRequest)
            4 -> DtbOmSdkSessionManager.a(target as DtbOmSdkSessionManager)
            5 -> com.applovin.impl.sdk.j_2.g(target as com.applovin.impl.sdk.j_2)
            6 -> {
                val initializer = target as WorkInitializer
                // The work item is a b_2 from the media3 offline package, built with the
                // initializer and kind 3, and run inside d's critical section.
                initializer.d.runCriticalSection(androidx.media3.exoplayer.offline.b_2(initializer, 3))
            }

            7 -> ct_2.k(target as IronSourceError)
            8 -> id_2.H(target as id_2)
            9 -> com.ironsource.lifecycle.b_2.e(target as com.ironsource.lifecycle.b_2)
            10 -> ml_2.n(target as ml_2)
            11 -> pr_2.k(target as pr_2)
            12 -> t3_2.e(target as uk_2)
            13 -> `wv_2$b`.b(target as `wv_2$b`)
            14 -> com.ironsource.z_2.f(target as com.ironsource.z_2)
            15 -> (target as SmaatoSdkViewModel).onAdExpired()
            16 -> com.vungle.ads.internal.executor.f_2.c(target as com.vungle.ads.internal.executor.f_2)
            17 -> YNWebToAndroid.a(target as YNWebToAndroid)
            18 -> RewardedAdDelegate.n(target as RewardedAdDelegate)
            19 -> {
                val collector = target as PlaybackEventCollector
                // The event info is created once and shared by the sendEvent call and the i_2
                // object passed with it.
                val eventInfo = collector.createEventInfo()
                collector.sendEvent(eventInfo, 1028, i_2(eventInfo))
                // Releasing the listener set comes after the event is sent.
                collector.listeners.release()
            }
            20 -> {
                val presenter = target as Presenter
                val metadata = presenter.state.metadata
                // With no metadata in the presenter state there is nothing to rebuild, so the
                // presenter is cleared instead of updated.
                if (metadata == null) {
                    presenter.clear()
                } else {
                    // The new Metadata keeps source, name and value and replaces only the leading
                    // field with 7.
                    val updated = Metadata(
                        7,
                        metadata.source,
                        metadata.name,
                        metadata.value,
                    )
                    presenter.update(updated)
                }
            }

            21 -> J0.b(target as Q0)
            22 -> L8.b(target as L8)
            23 -> Q5.c(target as Q5)
            24 -> com.inmobi.media.b_2.b(target as com.inmobi.media.b_2)
            25 -> m3_2.b(target as Network)
            26 -> v8_2.z(target as v8_2)
            27 -> xd_2.a(target as yd_2)
            28 -> AppBackgroundAwareHandler.c(target as AppBackgroundAwareHandler)
            else -> {
                // Reached for any kind outside 0 through 28, negative values included. Nothing
                // happens when the loader has no listener.
                val listener = (target as AdLoader).listener
                if (listener != null) {
                    // A non-null listener must be an AdController.LoadListener, or this cast
                    // throws.
                    val adController = (listener as AdController.LoadListener).owner
                    // onAdLoaded fires only when update(true) returns true, and only if the
                    // referenced object is non-null at that moment.
                    if (adController.state.update(true)) {
                        val adRef = adController.adRef
                        adRef.ref.get()?.onAdLoaded()
                    }
                }
            }
        }
    }
}
