/*
 * Holds one deferred cleanup or follow-up action to run whenever this Runnable executes. Values 0
 * to 28 of t each select a branch, and any other value falls through to E1.a. Each branch casts
 * the single captured target to the type it expects and calls one method on it, so target must
 * match the branch, or the cast throws.
 */
package androidx.media3.exoplayer.audio

import android.view.View
import android.webkit.WebView

import androidx.media3.exoplayer.source.preload.PreloadMediaSource

import com.amazon.device.ads.DTBAdMRAIDInterstitialController
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.f3_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.q5_2
import com.applovin.impl.y3_2
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.google.firebase.installations.FirebaseInstallations
import com.inmobi.media.E1
import com.ironsource.cw_2
import com.ironsource.dn_2
import com.ironsource.id_2
import com.ironsource.p6_2
import com.ironsource.qm
import com.ironsource.`w6_2$a`
import com.jwplayer.ui.views.CenterControlsView
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader
import com.vungle.ads.internal.l_2
import com.ysocorp.ysonetwork.webview.YNWebToAndroid

import deferred.DeferredAction

import java.lang.ref.Reference
import java.lang.ref.WeakReference

import playerstate.PlayerState

import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

/** Runnable whose body is selected by [t] and applied to [target]. */
class CleanupTask(
    @JvmField val target: Any?,
    @JvmField val t: Int
) : Runnable {
    /**
     * Nullable casts let a null target reach the static helpers, while branches 2, 10, 13, 14, 15,
     * 25 and 26 cast to non-null types and throw on null.
     */
    override fun run() {
        val sink = this.target
        when (this.t) {
            0 -> DefaultAudioSink.b(sink as DefaultAudioSink?)
            1 -> PreloadMediaSource.b(sink as PreloadMediaSource?)
            // The activity is held only weakly; once it has been collected the get returns null
            // and the branch does nothing.
            2 -> {
                val reference: Reference<*> = sink as WeakReference<*>
                val activity = reference.get() as SAManagedAdActivity?
                if (activity != null) {
                    activity.s()
                }
            }
            3 -> DTBAdMRAIDInterstitialController.h(sink as DTBAdMRAIDInterstitialController?)
            4 -> MessagingServiceImpl.d(sink as CommunicatorMessageImpl?)
            5 -> f3_2.d(sink as f3_2?)
            6 -> MaxAdViewImpl.n(sink as MaxAdViewImpl?)
            7 -> q5_2.e(sink as q5_2?)
            8 -> com.applovin.impl.sdk.k_2.b(sink as com.applovin.impl.sdk.k_2?)
            9 -> com.applovin.impl.sdk.network.b_2.d(sink as com.applovin.impl.sdk.network.b_2?)
            10 -> (sink as WebView).destroy()
            11 -> y3_2.n(sink as y3_2?)
            12 -> MaxNativeAdView.c(sink as MaxNativeAdView?)
            13 -> (sink as MediationRewardedAdCallback).reportAdImpression()
            // Clears focus from the input view k first, moves focus to u only when u exists, and
            // then hides the keyboard through the input view and A.
            14 -> {
                val view = sink as SearchView
                val inputView: View = view.k
                inputView.clearFocus()
                val fallbackView: View? = view.u
                if (fallbackView != null) {
                    fallbackView.requestFocus()
                }
                ViewUtils.hideKeyboard(inputView, view.A)
            }
            15 -> (sink as FirebaseInstallations).b(false)
            16 -> cw_2.k(sink as cw_2?)
            17 -> id_2.I(sink as id_2?)
            18 -> p6_2.d(sink as p6_2?)
            19 -> qm.g(sink as qm?)
            20 -> `w6_2$a`.c(sink as View?)
            21 -> com.ironsource.z_2.j(sink as com.ironsource.z_2?)
            22 -> LinkHandler.c(sink as Runnable?)
            23 -> l_2.b(sink as l_2?)
            24 -> YNWebToAndroid.h(sink as YNWebToAndroid?)
            // J is hidden only while R is ERROR or DISCONNECTED; any other state leaves its
            // visibility untouched.
            25 -> {
                val view = sink as CenterControlsView
                val state = view.R
                if (state == PlayerState.ERROR || state == PlayerState.DISCONNECTED) {
                    // 8 is View.GONE, so J also stops taking layout space.
                    view.J.setVisibility(8)
                }
            }
            // Acts only when the outer object's d flag is set, then calls z(false, 3) on the
            // object reached through a; otherwise nothing happens.
            26 -> {
                val noisyBroadcastReceiver = sink as io.bidmachine.media3.exoplayer.a_2.a_3
                if (noisyBroadcastReceiver.`this$0`.d) {
                    (noisyBroadcastReceiver.a as io.bidmachine.media3.exoplayer.d_2.a_2).`this$0`.z(false, 3)
                }
            }
            27 -> RewardedAdLoader.b(sink as dn_2?)
            // Every t not matched above, including negatives and values past 28, reaches the E1.a
            // call below.
            28 -> DeferredAction.perform(sink as DeferredAction?)
            else -> E1.a(sink as E1?)
        }
    }
}
