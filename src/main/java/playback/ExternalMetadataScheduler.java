/*
 * Sends external metadata events for the current playlist item. Each item's metadata list is
 * loaded into a state map, and a player message is scheduled at every entry's start position, with
 * b_2 callbacks built around this scheduler. A seek resets every entry and queues those whose time
 * range contains the seek offset. The next play event then reschedules all messages and fires the
 * queued entries. Firing marks an entry FIRED and sends an ExternalMetadataEvent to each
 * registered listener.
 */
package playback;

import android.os.Handler;

import com.amazon.aps.ads.activity.b_2;
import com.google.android.exoplayer2.PlayerMessage;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.ExternalMetadataEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SeekEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import app.events.BaseEventDispatcher;
import app.events.EventTyped;

import eventtypes.EventType2;
import eventtypes.PlaylistEvent2;
import eventtypes.SeekEvent2;

import player.adapter.JwExoPlayerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.MetadataMessageTarget;
import app.player.TrackPlaybackController;

public final class ExternalMetadataScheduler
        implements JWPlayer.PlayerInitializationListener,
                VideoPlayerEvents.OnPlayListener,
                VideoPlayerEvents.OnPlaylistItemListener,
                VideoPlayerEvents.OnSeekListener {
    public JWPlayer player;
    /**
     * Keys are the current item's metadata. A put on an existing key is not a structural change,
     * so the keySet loops that update states do not throw ConcurrentModificationException.
     */
    public HashMap<ExternalMetadata, MetadataState> metadataStates = new HashMap<>();
    public boolean playing = false;
    /**
     * Messages from the last scheduling pass; they are cancelled and cleared before any new ones
     * are sent.
     */
    public ArrayList<PlayerMessage> pendingMessages = new ArrayList<>();
    /**
     * Copy-on-write, so listeners added or removed during dispatch do not disturb a running
     * fireMetadata loop.
     */
    public Set<VideoPlayerEvents.OnExternalMetadataListener> listeners = new CopyOnWriteArraySet<>();
    public com.jwplayer.a.b.a_2 playerProvider;

    public enum MetadataState {
        NOT_FIRED,
        QUEUED,
        FIRED
    }

    @Override
    public final void onPlayerInitialized(JWPlayer jwPlayer) {
        this.player = jwPlayer;
    }

    /**
     * Messages are rebuilt first, then every QUEUED entry fires at once. For example, after a seek
     * to 15 s, an entry spanning 10 to 20 s fires here.
     */
    @Override
    public final void onPlay(PlayEvent playEvent) {
        playing = true;
        scheduleMessages();
        if (metadataStates != null) {
            for (ExternalMetadata withState: metadataStates.keySet()) {
                if (metadataStates.get(withState) == MetadataState.QUEUED) {
                    fireMetadata(withState);
                }
            }
        }
    }

    @Override
    public final void onSeek(SeekEvent seekEvent) {
        // Runs in two passes. First every entry goes back to NOT_FIRED, FIRED ones included. Then
        // entries whose range holds the offset become QUEUED, with both bounds inclusive, so an
        // offset of 20 queues a 10 to 20 entry. No messages are rescheduled here.
        for (ExternalMetadata notFiredMetadata : metadataStates.keySet()) {
            metadataStates.put(notFiredMetadata, MetadataState.NOT_FIRED);
        }

        for (ExternalMetadata seekedMetadata : metadataStates.keySet()) {
            if (seekEvent.getOffset() >= seekedMetadata.getStartTime() && seekEvent.getOffset() <= seekedMetadata.getEndTime()) {
                metadataStates.put(seekedMetadata, MetadataState.QUEUED);
            }
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        playing = false;
        // The new item's list replaces all state; a null or empty list leaves the map empty and no
        // messages pending.
        resetMetadata(event.getPlaylistItem().getExternalMetadata());
    }

    public final void scheduleMessages() {
        // Cancelling first means repeated calls never leave two messages for one entry.
        for (PlayerMessage cancel : pendingMessages) {
            cancel.cancel();
        }
        pendingMessages.clear();
        if (metadataStates != null) {
            for (ExternalMetadata externalMetadata: metadataStates.keySet()) {
                // While the adapter has no controller, entries are skipped rather than held back;
                // they get messages only on a later scheduling pass.
                if (((TrackPlaybackController)((JwExoPlayerAdapter) playerProvider.a()).exoHolder) == null) {
                    continue;
                }
                TrackPlaybackController trackPlaybackController = ((TrackPlaybackController)((JwExoPlayerAdapter) playerProvider.a()).exoHolder);
                // The start is converted to milliseconds before the cast, so 2.7 s gives 2700 ms.
                // Starts past about 2,147,483 s do not fit in an int.
                int currentTimeMs = (int) (externalMetadata.getStartTime() * 1000);
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one. setDeleteAfterDelivery(false) keeps the message, so it
                // is delivered again whenever playback reaches that position again, such as after
                // seeking back.
                b_2 callback = new b_2(this);
                pendingMessages.add(trackPlaybackController.exoPlayer.createMessage(new MetadataMessageTarget(trackPlaybackController, callback, externalMetadata)).setPosition(currentTimeMs).setHandler(new Handler()).setDeleteAfterDelivery(false).send());
            }
        }
    }

    public final void resetMetadata(List<ExternalMetadata> externalMetadataList) {
        metadataStates.clear();
        for (PlayerMessage cancel : pendingMessages) {
            cancel.cancel();
        }
        pendingMessages.clear();
        if (externalMetadataList != null) {
            if (externalMetadataList.size() > 0) {
                for (ExternalMetadata externalMetadata : externalMetadataList) {
                    MetadataState metadataState = MetadataState.NOT_FIRED;
                    metadataStates.put(externalMetadata, metadataState);
                }
                // Scheduling runs only for a non-empty list; pending messages were already
                // cancelled above in every case.
                scheduleMessages();
            }
        }
    }

    public final void fireMetadata(ExternalMetadata externalMetadata) {
        externalMetadata.getId();
        externalMetadata.getStartTime();
        externalMetadata.getEndTime();
        // The entry is marked FIRED before listeners run, so any listener that reads the state
        // sees FIRED.
        metadataStates.put(externalMetadata, MetadataState.FIRED);
        ExternalMetadataEvent externalMetadataEvent = new ExternalMetadataEvent(player, externalMetadata);
        for (VideoPlayerEvents.OnExternalMetadataListener meta: listeners) {
            meta.onMeta(externalMetadataEvent);
        }
    }

    /**
     * Registers for PLAY, PLAYLIST_ITEM and SEEK events; each dispatcher must be a
     * BaseEventDispatcher or the cast throws ClassCastException.
     */
    public ExternalMetadataScheduler(EventTyped<SeekEvent2> seekEvent2BaseEventDispatcher, EventTyped<EventType2> playerEventEventTyped, EventTyped<PlaylistEvent2> playlistEvent2EventTyped, com.jwplayer.a.b.a_2 jwExoPlayerAdapterProvider) {
        ((BaseEventDispatcher) playerEventEventTyped).addListener(EventType2.PLAY, this);
        ((BaseEventDispatcher) playlistEvent2EventTyped).addListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        ((BaseEventDispatcher) seekEvent2BaseEventDispatcher).addListener(SeekEvent2.SEEK, this);
        playerProvider = jwExoPlayerAdapterProvider;
    }
}
