/*
 * Player message target scheduled by ExoPlayerController.createMetadataMessage. When playback
 * reaches the message position, it either fires the external metadata through the tracker or
 * records it as queued. The message arguments are ignored.
 */
package app.playback;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.analytics.m0_2;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.HashMap;

import app.metadata.ExternalMetadataTracker;

public final class MetadataMessageTarget implements PlayerMessage.Target {
    public final m0_2 tracker;
    public final ExternalMetadata metadata;

    public MetadataMessageTarget(m0_2 tracker, ExternalMetadata metadata) {
        this.tracker = tracker;
        this.metadata = metadata;
    }

    @Override
    public final void handleMessage(int i, Object obj) throws ExoPlaybackException {
        ExternalMetadataTracker metadataTracker = (ExternalMetadataTracker) this.tracker.c;
        boolean active = metadataTracker.active;
        HashMap hashMap = metadataTracker.states;
        ExternalMetadata externalMetadata = this.metadata;
        // When the tracker is active, metadata already marked FIRED is not fired again, so a
        // redelivered message produces no duplicate. When the tracker is inactive, the metadata is
        // marked QUEUED instead.
        if (active) {
            if (hashMap.get(externalMetadata) != ExternalMetadataTracker.State.FIRED) {
                metadataTracker.fire(externalMetadata);
            }
        } else {
            hashMap.put(externalMetadata, ExternalMetadataTracker.State.QUEUED);
        }
    }
}
