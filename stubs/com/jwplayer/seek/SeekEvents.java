// Stand-in for the player SDK's seek event listeners (com.jwplayer.seek.SeekEvents; no file of the
// tree holds it): the listener type of com/jwplayer/seek/ListenerType's SEEK_RANGE.
package com.jwplayer.seek;

import com.jwplayer.pub.api.events.EventListener;

public final class SeekEvents {
    public interface SeekRangeListener extends EventListener {
    }

    private SeekEvents() {
    }
}
