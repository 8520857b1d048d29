/*
 * Reacts to player callbacks for the renderer view. Errors close it, and the end of playback sends
 * completion and shows the end card. Each ready state restarts the on-screen countdown, and the
 * first one also sends the shown and started events and starts quartile tracking on the owner's
 * QuartileTracker. It writes the owner's savedPosition, which the view's pause, resume and isEnded
 * logic read.
 */
package videorenderer;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import ads.bridge.VideoEvent;
import overlay.CountdownView;
import overlay.OverlayControls;

public class PlayerEventListener implements Player.Listener {

	public final VideoRendererView owner;
	private boolean startEventsSent;



	public PlayerEventListener(VideoRendererView owner) {
		this.owner = owner;
	}

	@Override
	public void onPlayerError(@NonNull PlaybackException error) {
		owner.logger.error("This player is dead now: \n" + error.getLocalizedMessage());
		owner.tracker.dispatchEvent(VideoEvent.VIDEO_ERROR);
		// Closing sends the closed event and releases the player.
		owner.close();
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		owner.logger.debug("playbackState = " + playbackState);

		switch (playbackState) {
			case Player.STATE_IDLE:
				break;
			case Player.STATE_BUFFERING:
				break;
			case Player.STATE_ENDED:
				owner.tracker.sendCompleted();

				OverlayControls overlay = owner.overlay;
				if (!overlay.endCardShown) {
					overlay.endCard.setVisibility(View.VISIBLE);
					overlay.endCardShown = true;
				}

				overlay.playingView.setVisibility(View.GONE);
				overlay.countdown.setVisibility(View.GONE);
				// Setting savedPosition to the full duration makes isEnded() true, so later pause
				// and resume calls leave the player alone.
				owner.savedPosition = owner.player.getDuration();
				break;
			case Player.STATE_READY:
				// READY also follows buffering; start events are sent once, and only while
				// savedPosition stays -1, before the first pause or the end.
				if (!startEventsSent && owner.savedPosition < 0) {
					startEventsSent = true;
					QuartileTracker tracker = owner.tracker;
					long duration = owner.player.getDuration();

					tracker.dispatchEvent(VideoEvent.VIDEO_SHOWN);

					tracker.duration = duration;
					// Setting step to -1 and calling the tracker directly makes it advance to 0,
					// send nothing, and arm its first timer for a quarter of the duration.
					tracker.step = -1;

					tracker.dispatchEvent(VideoEvent.VIDEO_STARTED);
					tracker.onTimerFinished(tracker.ticker, false, null);
				}
				Player player = owner.player;
				// Whole seconds left, truncated: with a 30000 ms duration and savedPosition 12000
				// this gives 18; before any pause it is the whole duration.
				int remaining = (int) ((owner.savedPosition < 0 ? player.getDuration() : player.getDuration() - owner.savedPosition) / 1000L);

				if (!owner.finished) {
					OverlayControls controls = owner.overlay;
					controls.countdown.setVisibility(View.VISIBLE);
					CountdownView countdown = controls.countdown;
					countdown.timer.stop();
					countdown.seconds = remaining;
					countdown.handler.post(countdown::tick);
				}
				break;
		}
	}
}
