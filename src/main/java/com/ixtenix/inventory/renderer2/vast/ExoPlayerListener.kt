package com.ixtenix.inventory.renderer2.vast

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class ExoPlayerListener(private val player: VastExoVideoPlayer) : Player.Listener {
    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)

        // A stored error is reported in place of onPrepared. lastError is not cleared here, so
        // every later end of loading reports it again.
        if (!isLoading) {
            val lastError = player.lastError
            if (lastError != null) {
                player.callbacks.forEach {
                    it.onError(
                        lastError.first.toString(),
                        lastError.second
                    )
                }
            } else {
                player.callbacks.forEach { it.onPrepared() }
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        when (state) {
            Player.STATE_ENDED -> {
                player.callbacks.forEach { it.onComplete() }
            }
            else -> {}
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // This only records the error. Callbacks hear of it when loading next stops.
        player.lastError = Pair(error.errorCode, error.errorCodeName)
    }
}
