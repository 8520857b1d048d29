/*
 * Keeps a list of start-position cues and, as reported playback positions move, posts a cue-parsed
 * metadata event to two dispatchers for each cue the position passes. Callers can also post cues
 * directly through dispatchCue, but while ready is false those cues are queued in pendingCues
 * instead. Setup and reset replace both lists and clear the position, so cues added before setup
 * are discarded.
 */
package app.collections;

import java.util.ArrayList;

import app.actionkind.SetupEvent;
import app.actionkind.SetupListener;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.StatusDispatcher;
import app.event.NamedIntEvent;
import app.event.ReferenceEvent;
import app.event.TimedRangeEvent;
import app.eventtype.LifecycleEventType;
import app.eventtype.MetadataEventType;
import app.eventtype.PlaybackEventType;
import app.listener2.PlaybackResetListener;
import app.listener2.PositionUpdateListener;
import app.offset.StartPosition;
import eventtypes.BufferEventType;
import playback.Listenable;

public final class CueScheduler implements SetupListener, PlaybackResetListener, PositionUpdateListener {
    /**
     * Holds StartPosition objects; dispatchRange casts each entry.
     */
    public ArrayList cues;
    public final StatusDispatcher primaryDispatcher;
    public Listenable player;
    public final StatusDispatcher secondaryDispatcher;
    public ArrayList pendingCues;
    public double lastPosition;
    public boolean ready;

    public CueScheduler(final StatusDispatcher primaryDispatcher, final StatusDispatcher secondaryDispatcher, final ConfigEventDispatcher configEventDispatcher, final GroupEventDispatcher groupEventDispatcher, final ErrorDispatcher errorDispatcher) {
        super();
        this.lastPosition = -1.0;
        this.ready = false;
        this.primaryDispatcher = primaryDispatcher;
        this.secondaryDispatcher = secondaryDispatcher;
        this.reset();
        configEventDispatcher.addListener(BufferEventType.CUE, this);
        groupEventDispatcher.addListener(LifecycleEventType.SETUP, this);
        errorDispatcher.addListener(PlaybackEventType.ERROR, this);
    }

    @Override
    public final void onPlaybackReset(final NamedIntEvent namedIntEvent) {
        this.reset();
    }

    public final void reset() {
        this.cues = new ArrayList();
        this.pendingCues = new ArrayList();
        this.ready = false;
        // -1 means there is no position yet, so the first forward update scans from below zero and
        // catches a cue at 0.
        this.lastPosition = -1.0;
    }

    public final void dispatchCue(final StartPosition startPosition) {
        // Held back until dispatching is enabled.
        if (!this.ready) {
            this.pendingCues.add(startPosition);
        }
        else {
            // The same event instance goes to both dispatchers, primary first.
            final ReferenceEvent referenceEvent = new ReferenceEvent(this.player, startPosition);
            this.primaryDispatcher.postEvent(MetadataEventType.METADATA_CUE_PARSED, referenceEvent);
            this.secondaryDispatcher.postEvent(MetadataEventType.METADATA_CUE_PARSED, referenceEvent);
        }
    }

    public final void dispatchRange(final double from, final double to) {
        for (int i = 0; i < this.cues.size(); ++i) {
            final StartPosition startPosition = (StartPosition)this.cues.get(i);
            // Both bounds are inclusive: range 10 to 20 dispatches cues starting at 10, 15 or 20.
            if (from <= startPosition.getStart() && startPosition.getStart() <= to) {
                this.dispatchCue(startPosition);
            }
        }
    }

    @Override
    public final void onSetup(final SetupEvent setupEvent) {
        this.reset();
        this.player = setupEvent.config;
    }

    @Override
    public final void onPositionUpdate(final TimedRangeEvent timedRangeEvent) {
        // index is a percentage of end, so index 25 with end 200 gives position 50.
        final double position = timedRangeEvent.index / 100.0 * timedRangeEvent.end;
        final boolean movedForward = position > this.lastPosition;
        final boolean movedBackward = position < this.lastPosition;
        if (movedForward) {
            // A forward move, e.g. from 40 to 50, dispatches the cues from 40 through 50.
            this.dispatchRange(this.lastPosition, position);
        }
        else if (movedBackward) {
            // A backward move, e.g. a seek from 80 to 30 with start 0, dispatches every cue from 0
            // through 30 again; an unchanged position dispatches nothing.
            this.dispatchRange(timedRangeEvent.start, position);
        }
        this.lastPosition = position;
    }
}
