package com.ixtenix.promo.news.ui

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.ImageView
import app.torvoro.NewsVideoHost
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.ixtenix.talkingtomtimerush.R

/**
 * A news page's video (id player_view): TorvoRoView.setupVideo builds its player, prefs and sound
 * button; the sound choice is kept in "NewsHelper.VideoNews" under "soundPreference".
 */
class NewsVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    PlayerView(context, attrs, defStyleAttr) {
    @JvmField var videoUrl: String? = null
    @JvmField var host: NewsVideoHost? = null
    @JvmField var player: ExoPlayer? = null
    /** player under the name TorvoRoController stops and releases it by. */
    var currentPlayer: ExoPlayer?
        get() = player
        set(value) { player = value }
    @JvmField var preferences: SharedPreferences? = null
    @JvmField var soundButton: ImageView? = null
    /** Set when playback reached its end (NewsPlayerListener). */
    @JvmField var finished = false

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player?.playWhenReady = playWhenReady
    }

    /** The share of the video played, 0 before any progress and 1 once it has ended. */
    fun getPlayerCompleteRate(): Float {
        val current = player ?: return if (finished) 1f else 0f
        val duration = current.duration
        if (duration == C.TIME_UNSET || duration <= 0) return 0f
        return (current.currentPosition.toFloat() / duration).coerceIn(0f, 1f)
    }

    /** The sound button's click: mutes or un-mutes the player and keeps the choice. */
    fun toggleSound() {
        val prefs = preferences ?: context.getSharedPreferences("NewsHelper.VideoNews", Context.MODE_PRIVATE)
        val current = player ?: return
        if (prefs.getBoolean("soundPreference", true)) {
            current.volume = 0f
            prefs.edit().putBoolean("soundPreference", false).apply()
            soundButton?.setImageResource(R.drawable.news_sound_off)
        } else {
            current.volume = 0.8f
            prefs.edit().putBoolean("soundPreference", true).apply()
            soundButton?.setImageResource(R.drawable.news_sound_on)
        }
    }
}
