/*
 * Runs a repeating time-report loop. reportProgress reads position and duration from the
 * ControllerState, posts a RangeEvent to two dispatchers, and reposts progressTask on the handler.
 * Events registered in the constructor restart, pause or cancel the loop, and the paused flag
 * makes a posted task return before reposting.
 */
package app.player.control;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.actionkind.SetupEvent;
import app.actionkind.SetupListener;

import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.NamedIntEvent;
import app.event.RangeEvent;

import app.listener2.IndexedListener;
import app.listener2.IntListener;
import app.listener2.NamedIntListener;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.SignalDispatcher;

import app.eventtype.AdEventType;
import app.eventtype.LifecycleEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.TimeEventType;

import player.bridge.ControllerState;

public final class ProgressReporter implements SetupListener, IntListener, IndexedListener, NamedIntListener {

    public final Handler handler;
    public final SignalDispatcher[] listeners;
    public final androidx.media3.exoplayer.smoothstreaming.PostedTask progressTask;
    /**
     * Only onIndexed with index 1 sets it true; onSetup and onInt with value 1 clear it.
     */
    public boolean paused;
    /**
     * Must be assigned before reportProgress runs, because that method reads it without a null
     * check.
     */
    public ControllerState player;

    public ProgressReporter(@NonNull Handler handler, @NonNull SignalDispatcher[] listeners, @NonNull AdEventDispatcher adEvents, @NonNull ErrorDispatcher playerEvents, @NonNull GroupEventDispatcher setupEvents) {
        super();
        this.progressTask = new androidx.media3.exoplayer.smoothstreaming.PostedTask(this, 24);
        this.paused = false;
        this.listeners =  listeners;
        this.handler = handler;
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        playerEvents.addListener(PlaybackEventType.ERROR, this);
        setupEvents.addListener(LifecycleEventType.SETUP, this);
    }

    @Override
    public final void onSetup(SetupEvent setupEvent) {
        this.paused = false;
    }

    @Override
    public final void onInt(IntEvent intEvent) {
        // Only value 1 has any effect. The loop starts only when a controller exists and is
        // playing; otherwise just the pause flag is cleared.
        if (intEvent.value == 1) {
            this.paused = false;
            ControllerState controllerState = this.player;
            boolean hasMedia = controllerState != null && controllerState.isPlaying();
            if (hasMedia) {
                this.reportProgress();
            }
        }
    }

    @Override
    public final void onNamedInt(NamedIntEvent namedIntEvent) {
        // Cancels the queued report but leaves paused as it was, so the next reportProgress call
        // restarts the loop.
        this.handler.removeCallbacks(this.progressTask);
    }

    @Override
    public final void onIndexed(IndexedEvent event) {
        // Setting paused also makes any later reportProgress call return before reposting, until
        // onSetup or onInt with value 1 clears it.
        if (event.index == 1) {
            this.handler.removeCallbacks(this.progressTask);
            this.paused = true;
        }
    }

    // Posts the current time to the first two dispatchers and reschedules itself every 50 ms.
    public final void reportProgress() {
        if (this.paused) {
            return;
        }
        // Removing the task first keeps at most one report queued, so calling this while the loop
        // runs does not start a second loop.
        this.handler.removeCallbacks(this.progressTask);
        ControllerState controllerState = this.player;
        // Converts milliseconds to seconds: 1500 and 90000 become 1.5 and 90.0. When there is no
        // underlying player, no event is sent, but the task is still rescheduled.
        RangeEvent event = controllerState.player == null ? null : new RangeEvent(controllerState.source, controllerState.getPositionMs() / 1000.0, controllerState.getDurationMs() / 1000.0);
        if (event != null) {
            SignalDispatcher[] dispatchers = this.listeners;
            // Only indexes 0 and 1 are used, so listeners must hold at least two dispatchers.
            for (int i = 0; i < 2; ++i) {
                dispatchers[i].postEvent(TimeEventType.TIME, event);
            }
        }
        this.handler.postDelayed(this.progressTask, 50L);
    }
}
