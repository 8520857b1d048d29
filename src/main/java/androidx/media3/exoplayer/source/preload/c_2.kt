/*
 * Dispatches one posted action per instance: run casts c to the type that b selects and makes one
 * call on it, covering preload management, ad activities and controllers, banner and video views,
 * and a player control layout. The pair is fixed at construction, so repeated runs repeat the same
 * action. Most branches forward to a single call. Case 16 wraps its hide call in a catch, and case
 * 18 reapplies the layout's A flag to its controls, its progress-bar margin, its time bar and its
 * child views. Any b outside 0 to 27 falls through to VideoPlayerView.j.
 */
package androidx.media3.exoplayer.source.preload

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.mediation.g_2
import com.applovin.impl.q1_2
import com.applovin.impl.s3_2
import com.applovin.impl.y3_2
import com.inmobi.media.L8
import com.inmobi.media.Q5
import com.inmobi.media.Ya
import com.ironsource.bt_2
import com.ironsource.jj
import com.ironsource.ml_2
import com.ironsource.pr_2
import com.ironsource.sdk.mediation.R
import com.ironsource.ws_2
import com.smaato.sdk.banner.viewmodel.BannerViewModel
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.interstitial.view.InterstitialAdActivity
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView
import com.vungle.ads.internal.executor.f_2

import j10.h_2

import java.io.ByteArrayInputStream
import java.util.ArrayList

import k10.a_2

import lz.l_2

import player.bridge.i_2

import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

/**
 * Runnable that performs one of several actions on [c], selected by [b].
 */
class c_2(
    @JvmField val c: Any,
    @JvmField val b: Int,
) : Runnable {

    override fun run() {
        when (b) {
            0 -> DefaultPreloadManager.h(c as DefaultPreloadManager)
            1 -> {
                val activity = c as SAManagedAdActivity
                val listener: SAInterface? = activity.b
                // The loaded event is sent only when the activity has a listener in b.
                listener?.onEvent(activity.r(), b70.k_2.adLoaded)
            }
            2 -> DtbOmSdkSessionManager.f(c as Context)
            3 -> g_2.k(c as g_2)
            4 -> q1_2.A(c as q1_2)
            5 -> s3_2.c(c as s3_2)
            6 -> y3_2.r(c as y3_2)
            7 -> bt_2.j(c as ws_2)
            8 -> jj.e(c as jj)
            9 -> com.ironsource.lifecycle.b_2.d(c as com.ironsource.lifecycle.b_2)
            10 -> ml_2.p(c as ml_2)
            11 -> pr_2.g(c as pr_2)
            12 -> com.ironsource.z_2.h(c as com.ironsource.z_2)
            13 -> BannerViewModel.j(c as BannerViewModel)
            14 -> (c as InterstitialAdActivity.b).`this$0`.onCloseClicked()
            15 -> f_2.b(c as f_2)
            16 -> {
                val ad = c as io.bidmachine.g_2
                // Any throwable from reading u or hiding it is handed to ey.a_2.g instead of
                // propagating out of the runnable.
                try {
                    val view: a_2? = ad.u
                    view?.hide()
                } catch (throwable: Throwable) {
                    ey.a_2.g(throwable)
                }
            }
            17 -> (c as ir.b_2).l()
            18 -> {
                val layout = c as h_2
                val controls: View? = layout.e
                if (controls != null) {
                    // Every step below reads A. When it is set, the controls become invisible, the
                    // bottom margin drops to zero and the time bar gets H set to true.
                    controls.visibility = if (layout.A) View.VISIBLE else View.INVISIBLE
                }
                val progressView: View? = layout.j
                if (progressView != null) {
                    val dimensionPixelSize = layout.a.resources
                        .getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom)
                    // Assigning the params back is what makes the view pick up the new margin,
                    // because setting layoutParams requests a new layout, while changing the
                    // object alone does not.
                    val layoutParams = progressView.layoutParams as ViewGroup.MarginLayoutParams?
                    if (layoutParams != null) {
                        layoutParams.bottomMargin = if (layout.A) 0 else dimensionPixelSize
                        progressView.layoutParams = layoutParams
                    }
                    if (progressView is io.bidmachine.media3.ui.b_2) {
                        val timeBar = progressView
                        val minimized = layout.A
                        val bounds: Rect = timeBar.b
                        if (minimized) {
                            // In each branch that changes the time bar, a running animator is
                            // cancelled before H and G are set and the bounds are invalidated.
                            val animator: ValueAnimator = timeBar.F
                            if (animator.isStarted) {
                                animator.cancel()
                            }
                            timeBar.H = true
                            timeBar.G = 0.0f
                            timeBar.invalidate(bounds)
                        } else {
                            // With A clear, state z chooses G. A value of 1 gives G 0, a value of
                            // 3 leaves the time bar untouched, and any other value gives G 1. H is
                            // false in both cases that change it.
                            val state = layout.z
                            if (state == 1) {
                                val animator: ValueAnimator = timeBar.F
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timeBar.H = false
                                timeBar.G = 0.0f
                                timeBar.invalidate(bounds)
                            } else if (state != 3) {
                                val animator: ValueAnimator = timeBar.F
                                if (animator.isStarted) {
                                    animator.cancel()
                                }
                                timeBar.H = false
                                timeBar.G = 1.0f
                                timeBar.invalidate(bounds)
                            }
                        }
                    }
                }
                @Suppress("UNCHECKED_CAST")
                for (view in layout.y as ArrayList<View>) {
                    // A view is hidden only when A is set and h_2.j(view) returns true; with A
                    // clear, every view in y is shown.
                    view.visibility = if (layout.A && h_2.j(view)) View.INVISIBLE else View.VISIBLE
                }
            }
            19 -> L8.a(c as L8)
            20 -> Q5.d(c as Q5)
            21 -> Ya.b(c as Ya)
            22 -> (c as AppBackgroundAwareHandler.a).`this$0`.unpauseAction()
            23 -> (c as l_2).o()
            24 -> y9.h_2.b(c as ByteArrayInputStream)
            25 -> (c as o20.f_2).removeAllViews()
            26 -> {
                val ad = c as s10.e_2
                val listener: q10.a_2? = ad.j
                // Without a listener in j, the click goes unreported.
                listener?.onAdClicked(ad)
            }
            27 -> (c as i_2).y()
            else -> VideoPlayerView.j(c as VideoPlayerView)
        }
    }
}
