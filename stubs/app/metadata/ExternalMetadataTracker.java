// Stand-in for the player SDK's external-metadata tracker of its media3 host (app.metadata.
// ExternalMetadataTracker; no file of the tree holds it): the state of each external metadata cue
// of the item that plays, and whether cues fire now (active) or are only queued.
package app.metadata;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.HashMap;

public class ExternalMetadataTracker {
    public enum State {
        QUEUED,
        FIRED
    }

    public boolean active;
    public final HashMap<ExternalMetadata, State> states = new HashMap<>();

    /** Marks the cue fired. */
    public void fire(ExternalMetadata metadata) {
        states.put(metadata, State.FIRED);
    }
}
