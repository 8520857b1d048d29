package app.ads.runnables

import android.view.View
import app.actionkind.EventType
import app.actionkind.SeekRangeEvent
import app.player.ui.ControlsVisibilityPresenter
import app.player.ui.PlaybackPresenter
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter
import ads5.AdViewContainer
import ima.dai.DaiJsBridge
import player.bridge.ControllerState
import playback.ControlType
import render.FrameMonitor
import timing.Ticker
import video.ActivePlayer
import web.WebViewHost

class DeferredAdRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val ctl = target as CachedResponseLogTask
                ctl.listener?.onAdDisappeared(ctl)
            }
            1 -> {
                val player = target as ControllerState
                // Make this player the active one, deactivating the previous one
                val setups = player.setupHolder
                val previous = setups.setupResult
                if (previous != null && previous !== player) {
                    (previous as ActivePlayer).deactivate()
                }
                setups.setupResult = player
                val wrap = player.playerView
                val overlay = wrap.overlay
                var playWhenReady = true
                overlay.pinned = true
                overlay.aspectRatioLayout?.visibility = View.VISIBLE

                if (player.needsRefresh()) {
                    player.renderer.refresh()
                    synchronized(player) {
                        player.refreshPending = false
                    }
                }
                val userv = player.seekRange
                if (userv != null && !player.seekRangeSuppressed) {
                    val type = player.mediaId
                    val range = userv.end
                    player.stateListener.onProgress(type, 0L, range)
                    val evakey = EventType.SEEK_RANGE
                    val seekr = SeekRangeEvent(player.playerConfig, player.seekRange)
                    player.eventBus.post(evakey, seekr)
                }

                if (player.startPaused) {
                    playWhenReady = false
                }

                if (player.playerController != null) {
                    wrap.resetPendingSurface()
                    player.playerController!!.setPlayWhenReady(playWhenReady)
                } else {
                    wrap.resetPendingSurface()
                    player.initPlayer(false)
                    player.setAutoPlay(playWhenReady)
                }
                // Run this step again later when playback did not start now
                if (!playWhenReady) {
                    player.pendingActions.add(DeferredAdRunnable(player, 1))
                }
            }
            2 -> {
                val lisv = target as VastVideoPlayerPresenter.b
                lisv.`this$0`.onClickSuccess()
            }
            3 -> {
                val vhost = target as WebViewHost
                val options = vhost.getSettings()
                options.allowUniversalAccessFromFileURLs = true
            }
            4 -> {
                val adcont = target as AdViewContainer
                val manager = adcont.controller?.adsManager
                manager?.skip()
            }
            5 -> {
                val dropped = target as FrameMonitor.Listener
                val host = dropped.outer.frameListener
                host.onFrameDropped()
            }
            6 -> {
                val jbridge = target as DaiJsBridge
                val bridgest = jbridge.session
                bridgest?.apply {
                    this.release()
                    jbridge.session = null
                }
            }
            7 -> {
                val cont = target as ControlsVisibilityPresenter?
                cont?.apply {
                    this.updateVisibility(true)
                    val _type = ControlType.SETTINGS_PLAYBACK_SUBMENU
                    (cont as PlaybackPresenter).menuController.show(_type)
                }
            }
            else -> {
                val ticker = target as Ticker
                ticker.clock.start()
                ticker.schedule(ticker.tickTask, 2000L)
            }
        }
    }
}
