/*
 * Turns ExoPlayer state changes and errors into calls on a VastExoVideoPlayer's callbacks. It
 * reports readiness once, reports playback end every time it happens, and records errors on the
 * player so readiness is not reported after a failure.
 */
package com.ixtenix.inventory.renderer2.vast

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class ExoPlayerListener(private val player: VastExoVideoPlayer) : Player.Listener {
    /**
     * Stays true for this listener's life, so a later READY after buffering or seeking does not
     * repeat onPrepared.
     */
    private var prepared = false

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        when (state) {
            Player.STATE_READY -> {
                if (!prepared && player.lastError == null) {
                    prepared = true
                    player.callbacks.forEach { it.onPrepared() }
                }
            }
            Player.STATE_ENDED -> {
                player.callbacks.forEach { it.onComplete() }
            }
            else -> {}
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // This records the error and reports it to the callbacks once.
        player.lastError = Pair(error.errorCode, error.errorCodeName)
        player.callbacks.forEach {
            it.onError(
                error.errorCode.toString(),
                error.errorCodeName
            )
        }
    }
}
