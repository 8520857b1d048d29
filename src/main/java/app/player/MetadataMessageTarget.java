/*
 * Handles a player message by passing its external metadata to the ExternalMetadataScheduler
 * reached through the playback handle. Once the scheduler has started, the metadata is fired
 * unless its recorded state is already FIRED; before that, its entry in the scheduler's state map
 * is set to QUEUED.
 */
package app.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import playback.ExternalMetadataScheduler;

/**
 * A message target that fires the external metadata, or queues it while the scheduler is not started
 */

public final class MetadataMessageTarget implements PlayerMessage.Target
{
    public final ExternalMetadata metadata;
    public final TrackPlaybackController.PlaybackHandle handle;

    public MetadataMessageTarget(
            TrackPlaybackController trackPlaybackController,
            TrackPlaybackController.PlaybackHandle handle, ExternalMetadata metadata
    )
    {
        this.handle = handle;
        this.metadata = metadata;
    }

    @Override
    public void handleMessage(int i, Object o) throws ExoPlaybackException
    {
        // The handle is cast to that concrete class and its b field to the scheduler, so any other
        // handle type throws ClassCastException here.
        ExternalMetadataScheduler scheduler = (ExternalMetadataScheduler)
                ((com.amazon.aps.ads.activity.b_2) this.handle).b;
        if (scheduler.started)
        {
            // Any state other than FIRED, including no entry at all, lets the metadata fire.
            if (scheduler.states.get(metadata) != ExternalMetadataScheduler.State.FIRED)
            {
                scheduler.fire(metadata);
            }
        }
        else
        {
            scheduler.states.put(metadata, ExternalMetadataScheduler.State.QUEUED);
        }
    }
}
