// Stand-in for the player SDK's playback-reset listener (app.listener2.PlaybackResetListener; no
// file of the tree holds it): what app/collections/CueScheduler implements to hear the playback
// error that the error dispatcher hands to its NamedIntListeners.
package app.listener2;

import app.event.NamedIntEvent;

public interface PlaybackResetListener extends NamedIntListener {
    void onPlaybackReset(NamedIntEvent event);

    @Override
    default void onNamedInt(NamedIntEvent event) {
        onPlaybackReset(event);
    }
}
