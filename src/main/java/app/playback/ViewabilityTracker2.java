/*
 * Tracks whether the player view counts as viewable and reports each change to its listeners and
 * to the player page script. A VisibilityPoller checks the view every 500 ms on the handler and
 * writes the result into viewable. Lifecycle pause and resume stop and restart that polling. The
 * last known value is sent again on the READY player event and the AD_PLAY ad event.
 */
package app.playback;

import android.os.Handler;

import androidx.media3.exoplayer.StringConcat;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import app.callbacks2.LifecycleEvent;
import app.callbacks2.Pausable;
import app.callbacks2.Releasable;
import app.callbacks2.Resumable;
import app.dispatch.AdEventDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.event.SourceEvent;
import app.eventtype.AdEventType;
import app.eventtype.LifecycleEventType;
import app.listener2.AdResponseProcessor;
import app.listener2.CacheState;

import device.orientation.PlayerEventTrigger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ViewabilityTracker2 implements Resumable, Pausable, Releasable,
        CacheState, AdResponseProcessor {

    public final JWPlayerView playerView;
    public final PlayerEventTrigger eventTrigger;
    public final GroupEventDispatcher playerEvents;
    public final AdEventDispatcher adEvents;
    public final CopyOnWriteArraySet<ViewabilityListener> viewabilityListeners;
    public Boolean viewable;
    public Handler handler;

    public ViewabilityTracker2(LifecycleEventDispatcher dispatcher, JWPlayerView playerView,
                               PlayerEventTrigger eventTrigger,
                               GroupEventDispatcher playerEvents, AdEventDispatcher adEvents) {
        // viewable stays null until the first poll, so the re-send paths below do nothing before
        // then.
        this.viewable = null;
        this.handler = null;
        this.viewabilityListeners = new CopyOnWriteArraySet();
        this.playerView = playerView;
        this.eventTrigger = eventTrigger;
        this.playerEvents = playerEvents;
        this.adEvents = adEvents;
        this.handler = new Handler();
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);
        playerEvents.addListener(LifecycleEventType.READY, this);
        // The first check runs 500 ms after construction; each poll then schedules the next one.
        this.handler.postDelayed(new VisibilityPoller(this), 500L);
    }

    @Override
    public final void onSourceEvent(SourceEvent event) {
        // Sends the last known value again; it does not poll the view.
        if (this.viewable != null) {
            this.notifyViewable(this.viewable);
        }
    }

    @Override
    public final void onAdResponse() {
        if (this.viewable != null) {
            this.notifyViewable(this.viewable);
        }
    }

    @Override
    public final void pause() {
        // Removes every pending callback on this handler, which stops the self-rescheduling poller
        // chain.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public final void resume() {
        // Starts a new poller chain; each resume without a pause before it adds one more chain.
        this.handler.postDelayed(new VisibilityPoller(this), 500L);
    }

    @Override
    public final void release() {
        this.handler.removeCallbacksAndMessages((Object) null);
        this.adEvents.removeListener(AdEventType.AD_PLAY, this);
        this.playerEvents.removeListener(LifecycleEventType.READY, this);
    }

    /**
     * Notifies the Java listeners first, then runs a trigger('viewable', …) call on
     * playerInstance. The value passed in is 1 for viewable and 0 otherwise.
     */
    public final void notifyViewable(boolean isViewable) {
        Iterator iterator = this.viewabilityListeners.iterator();

        while (iterator.hasNext()) {
            ViewabilityListener listener = (ViewabilityListener) iterator.next();
            listener.onViewableChanged(isViewable);
        }

        String viewableJson = StringConcat.f(isViewable ? 1 : 0, "{ \"viewable\": ", " }");
        String trigger = "trigger('viewable', " + viewableJson + ");";
        this.eventTrigger.evaluator.invokeGated("playerInstance." + trigger, true);
    }

    public interface ViewabilityListener {
        void onViewableChanged(boolean viewable);
    }
}
