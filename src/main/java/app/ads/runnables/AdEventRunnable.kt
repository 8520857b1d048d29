/*
 * Runs one of seven actions chosen by kind, casting target to the type that branch expects. The
 * branches report ad expiry, pause a player and report PAUSED, show a banner when its conditions
 * hold, start a DAI session, or pass target to a static method.
 */
package app.ads.runnables

import ads.blocking.StoppedAdTypeFilter
import app.banner.BannerAdController
import app.player.control.LoadState
import com.smaato.sdk.core.util.appbackground.AppBackgroundAwareScheduler
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView
import ima.dai.DaiJsBridge
import java.util.Objects
import player.bridge.ControllerState

class AdEventRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val osv4 = target as CachedResponseLogTask
                // No listener means no notification.
                osv4.listener?.onAdExpired(osv4)
            }
            1 -> {
                val osvs4 = target as ControllerState
                // The pause and the state report both happen only when a player controller exists.
                osvs4.playerController?.apply {
                    setPlayWhenReady(false)
                    // The listener is told PAUSED after playback has already been stopped.
                    osvs4.stateListener.onStateChanged(osvs4.mediaId, LoadState.PAUSED)
                }
            }
            2 -> {
                val vat = target as VideoPlayerView
                VideoPlayerView.m(vat)
            }
            3 -> {
                val bwrap = target as BannerAdController
                val unit = bwrap.adUnit
                val type = unit.getType()
                val isStopped = StoppedAdTypeFilter.isStopped(type)
                val superValue = bwrap.lifecycleObserver.isResumed()
                // Showing needs both a resumed lifecycle and a type that is not stopped; for
                // example, a resumed banner whose type is stopped is not shown, and its listener
                // is not called.
                if (superValue && !isStopped) {
                    val bwrapAdAdapter = bwrap.adAdapter
                    bwrap.displayManager.show(bwrapAdAdapter, bwrap.context, unit, bwrap)
                    val listener = bwrap.listener
                    if (listener != null) {
                        Objects.toString(unit)
                        // onAdShown fires only after show, and only when a listener is set.
                        listener.onAdShown(unit, bwrap.adAdapter.u(), bwrap.adAdapter.z())
                    }
                }
           }
           4 -> {
                val ssid = target as VastVideoAdPlayerView
                VastVideoAdPlayerView.b(ssid)
            }
            5 -> {
                val aabscheduler = target as AppBackgroundAwareScheduler
                AppBackgroundAwareScheduler.a(aabscheduler)
            }
            else -> {
                val jbridge = target as DaiJsBridge
                // start is skipped when there is no session.
                jbridge.session?.start()
            }
        }
    }
}
