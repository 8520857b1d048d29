/*
 * Turns elapsed playback time into quartile events by rearming a pausable timer at a quarter of
 * the video duration. The owner sets duration and step, then calls onTimerFinished once by hand;
 * each later timer expiry advances the step and sends the matching event. Events are posted to the
 * UI thread of a weakly held activity.
 */
package videorenderer;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ads.bridge.VideoEvent;
import session.AdSessionWrapper;
import app.timer2.PausableTimer;
import app.timer2.TimerListener;

public class QuartileTracker implements TimerListener {
	public Logger logger = LoggerFactory.getLogger("AcmeInvRen");

	public AdSessionWrapper session;
	public PausableTimer ticker;
	public WeakReference<Activity> activityRef;

	public long duration;
	public int step;


	public QuartileTracker(AdSessionWrapper session, Activity activity) {
		this.session = session;
		this.activityRef = new WeakReference<>(activity);

		ticker = new PausableTimer(this, "acmeIRVPlyr");
	}

	@Override
	public void onTimerFinished(PausableTimer timerWrapper, boolean isDelta, Runnable deltaUpdater) {
		logger.debug("Elapsed time is {} millis", timerWrapper.getElapsedTime());

		step += 1;
		logger.debug("Quartile is {}", ""+step);

		
		VideoEvent eventOutput = VideoEvent.UNDEFINED;

		switch (step) {
		case 1:
			eventOutput = (VideoEvent.VIDEO_FIRST_QUARTILE);
			break;
		case 2:
			eventOutput = (VideoEvent.VIDEO_MIDPOINT);
			break;
		case 3:
			eventOutput = (VideoEvent.VIDEO_THIRD_QUARTILE);
			break;
		}

		if (eventOutput != VideoEvent.UNDEFINED) {
			dispatchEvent(eventOutput);
		}

		if (step <= 3) {
			long duration = this.duration / 4;

			logger.debug("Start timer again with random value for {} millis", duration);
			ticker.start(duration, true);
		}
	}

	public final void dispatchEvent(VideoEvent eventType, String... assets) {
		logger.info("Event {}", eventType);

		Activity ctx = activityRef.get();
		// If the activity has been collected, the event is dropped with a warning; the view's
		// onContextChanged swaps in a new reference.
		if (ctx != null) {
			ctx.runOnUiThread(() -> session.sendEvent(eventType, assets));
		} else {
			logger.warn("Failed to get activity reference");
		}
	}

	public void sendCompleted() {
		logger.info("Video completed");

		dispatchEvent(VideoEvent.VIDEO_COMPLETED);
	}

}
