/*
 * Reports playback position and duration, in seconds, to an ad tracker every 100 ms. The
 * Long.MAX_VALUE countdown means it only stops when it is cancelled.
 */
package app.playback.progress;

import android.os.CountDownTimer;

import ads5.AdTracker;

import app.playback.ExoPlayerController;
import app.playback.PlaybackPlayer;

@SuppressWarnings("NullableProblems")
public final class PlaybackProgressTimer extends CountDownTimer {
    public final PlaybackPlayer player;
    public final AdTracker listener;

    public PlaybackProgressTimer(PlaybackPlayer player, AdTracker listener) {
        super(Long.MAX_VALUE, 100);
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void onTick(long timeLeft) {
        // The player must be an ExoPlayerController or the cast throws; millisecond values are
        // divided by 1000.0, so 2,500 ms becomes 2.5.
        double currentTime = ((ExoPlayerController) player).exoPlayer.getCurrentPosition() / 1000.0;
        double totalTime = ((ExoPlayerController) player).getDuration() / 1000.0;
        listener.sendAdTime(currentTime, totalTime);
    }

    @Override
    public final void onFinish() {
        // unused
    }
}
