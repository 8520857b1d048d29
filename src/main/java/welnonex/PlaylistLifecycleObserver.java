/*
 * Keeps a tracker and passes itself to lifecycle.a in the constructor. The annotated handler below
 * acts on that tracker.
 */
package welnonex;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import events.PlaylistEvent2;

import o1.l_2;

public class PlaylistLifecycleObserver implements l_2 {

    public AdBreakTracker tracker;

    public PlaylistLifecycleObserver(Lifecycle lifecycle, AdBreakTracker tracker) {
        this.tracker = tracker;
        lifecycle.a(this);
    }

    // Unregisters the tracker from playlist item events once the lifecycle ends
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        AdBreakTracker tracker = this.tracker;
        // Removes the tracker with the same event key and object that AdBreakTracker's constructor
        // registered, so both sides must change together.
        tracker.eventBus.removeListener(PlaylistEvent2.PLAYLIST_ITEM, tracker);
    }
}
