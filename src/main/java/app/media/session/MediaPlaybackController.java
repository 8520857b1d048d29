/*
 * Mirrors the player into a media session: it subscribes to the player's events and turns each one
 * into session metadata or a playback state, keeping a media notification in step. The constructor
 * wires everything only when given a PlayerMediaSessionCallback: it takes that callback's player,
 * creates the session through BGAFactory and subscribes to ten event types. Metadata text is
 * written at once by updateMetadata. Artwork arrives later through ArtworkCallback, which merges
 * the bitmap into metadata read back from the session when the bitmap arrives. updatePlaybackState
 * publishes each state to controllers and the framework, then posts or cancels the notification
 * depending on that state.
 */
package app.media.session;

import android.app.Notification;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.IMediaControllerCallback;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.event.BlankEvent;
import event.EventType;
import app.event.IntPositionEvent;
import app.event.NamedIntEvent;
import app.event.PlaylistItemEvent;
import app.event.SourceEvent;
import app.event.SourceRefEvent;
import app.event.StringEvent;
import app.event.StringPairEvent;
import app.ads5.BitmapLoader;
import listener.AdEventListener;
import listener.AdSkipListener;
import listener.BufferingEventListener;
import listener.ErrorEventListener;
import listener.ItemEventListener;
import listener.PauseEventListener;
import listener.PlayEventListener;
import listener.PlaylistItemListener;
import listener.StopEventListener;
import listener.TimeEventListener;
import playback.Listenable;
import playback.PlayerState2;
import player.core.PlayerController;
import app.media.session2.MediaSessionHolder;

import com.ironsource.sdk.mediation.R;
import com.jwplayer.api.background.BGAFactory;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Notification bar and lock screen controls for the player's media session.
 */
public final class MediaPlaybackController implements AdEventListener, AdSkipListener, ItemEventListener, TimeEventListener, PlaylistItemListener, ErrorEventListener, BufferingEventListener, PlayEventListener, StopEventListener, PauseEventListener {
    /**
     * Supplies the session, the metadata and state builders and the download tasks. It is a
     * separate instance from the one NotificationChannelSetup holds, which supplies the
     * notification builder, style and content intent.
     */
    public final BGAFactory factory;
    public final NotificationChannelSetup notificationController;
    public final AppCompatActivity activity;

    /**
     * Set from the constructor argument. Its player, available actions, mediaItems list and button
     * intents drive both the playback state and the notification actions.
     */
    public PlayerMediaSessionCallback playlist;
    /**
     * Created by the constructor. Every event handler and update method dereferences it, so they
     * all need a non-null playlist to have been given.
     */
    public MediaSessionHolder session;
    /**
     * Taken from the playlist callback and cast to PlayerController wherever its status (current
     * item, state, position, duration) is read.
     */
    public Listenable player;

    /**
     * Artwork task started by loadArtwork with an ArtworkCallback; it is replaced on each new
     * item.
     */
    public BitmapLoader downloadTask;

    public MediaPlaybackController(final AppCompatActivity activity, final NotificationChannelSetup notificationController, final PlayerMediaSessionCallback playlist) {
        factory = new BGAFactory();
        this.activity = activity;
        this.notificationController = notificationController;
        if (this.session != null) {
            this.session.session.b(false);
            this.playlist = null;

            this.session.session.c(null);

            MediaSessionCompat.MediaSessionImplApi21 impl = this.session.session.a;
            impl.c = true;
            impl.a.release();

            this.session = null;
        }

        if (this.player != null) {
            ((PlayerController) this.player).unsubscribe(this, new EventType[] { EventType.PLAY, EventType.PAUSE, EventType.BUFFER, EventType.ERROR, EventType.PLAYLIST_ITEM, EventType.PLAYLIST_COMPLETE, EventType.AD_PLAY, EventType.AD_SKIPPED, EventType.AD_COMPLETE, EventType.AD_ERROR });
            // 2005 is the notification id also used by notify and cancel in updatePlaybackState
            // and onStopEvent; all uses must agree.
            this.notificationController.notificationManager.cancel(2005);

            if (downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            this.player = null;
        }

        // With a null playlist nothing is created or subscribed, and session and player stay null.
        if (playlist != null) {
            this.player = playlist.player;

            // The session is tagged with this class's simple name, MediaPlaybackController.
            this.session = this.factory.getMediaSession(activity, MediaPlaybackController.class.getSimpleName());
            this.playlist = playlist;
            this.session.session.c(playlist);

            ((PlayerController) this.player).subscribe(this, new EventType[] { EventType.PLAY, EventType.PAUSE, EventType.BUFFER, EventType.ERROR, EventType.PLAYLIST_ITEM, EventType.PLAYLIST_COMPLETE, EventType.AD_PLAY, EventType.AD_SKIPPED, EventType.AD_COMPLETE, EventType.AD_ERROR });

            // Metadata for the current item is written before the initial state is published, so
            // the first notification is built from it. A null current item skips both the metadata
            // and the artwork.
            PlayerController controller = (PlayerController) this.player;
            loadArtwork(controller.status.currentItem);
            updatePlaybackState(controller.status.state);
        }
    }

    /* -------- PlayEventListener interface -------- */

    @Override public final void onPlayEvent(BlankEvent playEvent) {
        // Metadata is rewritten from the current item on every play, so the duration stored with
        // it reflects the player's status at that moment.
        updateMetadata(((PlayerController) player).status.currentItem);
        updatePlaybackState(PlayerState2.PLAYING);
    }

    /* -------- BufferingEventListener interface -------- */

    @Override public final void onBufferingEvent() {
        // Buffering still counts as active, so the notification stays posted.
        updatePlaybackState(PlayerState2.BUFFERING);
    }

    /* -------- ErrorEventListener interface -------- */

    @Override public final void onErrorEvent(NamedIntEvent errorEvent) {
        // ERROR maps to STATE_ERROR and, being inactive, cancels the notification. The state is
        // published before the release below so that controllers receive it.
        updatePlaybackState(PlayerState2.ERROR);

        MediaSessionCompat.MediaSessionImplApi21 impl = this.session.session.a;
        impl.c = true;
        impl.a.release();
    }

    /* -------- AdEventListener interface -------- */

    @Override public final void onAdEvent(IntPositionEvent adPlayEvent) {
    }

    @Override public final void onAdSkipped(StringPairEvent adSkippedEvent) {
    }

    /* -------- ItemEventListener interface -------- */

    @Override public final void onItemEvent(SourceEvent itemEvent) {
    }

    /* -------- TimeEventListener interface -------- */

    @Override public final void onTimeEvent(StringEvent timeEvent) {
    }

    /* -------- PlaylistItemListener interface -------- */

    @Override public final void onPlaylistItemEvent(PlaylistItemEvent playlistItemEvent) {
        // A new playlist item gets fresh metadata text at once and a new artwork download.
        loadArtwork(playlistItemEvent.item);
    }

    /* -------- StopEventListener interface -------- */

    @Override public final void onStopEvent() {
        // No playback state is published here; the session is deactivated, its notification is
        // cancelled and the session is released.
        this.session.session.b(false);
        this.notificationController.notificationManager.cancel(2005);

        MediaSessionCompat.MediaSessionImplApi21 impl = this.session.session.a;
        impl.c = true;
        impl.a.release();
    }

    /* -------- PauseEventListener interface -------- */

    @Override public final void onPauseEvent(SourceRefEvent pauseEvent) {
        // A paused player stays active, so the notification is reposted with the current actions.
        updatePlaybackState(PlayerState2.PAUSED);
    }

    /* -------- Implementation -------- */

    public final void loadArtwork(PlaylistItem item) {
        // A null item is ignored, leaving the metadata and any running download as they are.
        if (item != null) {
            updateMetadata(item);

            // An earlier download is cancelled before a new one starts, so at most one task, the
            // one for this item, is held in downloadTask.
            if (downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
            }

            ArtworkCallback artworkCallback = new ArtworkCallback(this);
            downloadTask = factory.getDownloadImageTask(artworkCallback);
            // The task runs on item.e and reports to the ArtworkCallback created just above.
            downloadTask.execute(item.e);
        }
    }

    /**
     * Rebuilds metadata from what the session holds and overwrites the text and duration keys.
     * item.b goes to both title keys and item.c to both the display subtitle and the artist, so
     * each pair always matches.
     */
    public final void updateMetadata(final PlaylistItem item) {
        MediaMetadataCompat.Builder builder = factory.getMetadataBuilder(session.session.b.a());

        builder.a(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.b);
        builder.a(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.c);
        builder.a(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.f);
        builder.a(MediaMetadataCompat.METADATA_KEY_ARTIST, item.c);
        builder.a(MediaMetadataCompat.METADATA_KEY_TITLE, item.b);

        // The duration is scaled by 1000 for the millisecond duration key, so for example 95
        // becomes 95000. The cast applies to the status value before the multiplication.
        long duration = (long) ((PlayerController) player).status.duration * 1000L;
        // This throws only if e lists the duration key with a type other than 0. When the key is
        // absent or typed 0, the long is written straight into builder.a.
        if (MediaMetadataCompat.e.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)
                && ((Integer) MediaMetadataCompat.e.get(MediaMetadataCompat.METADATA_KEY_DURATION)).intValue() != 0) {
            throw new IllegalArgumentException("The android.media.metadata.DURATION key cannot be used to put a long");
        }
        builder.a.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);

        session.session.d(new MediaMetadataCompat(builder.a));
    }

    /**
     * Publishes one state in three steps. It builds a PlaybackStateCompat from the mapped status
     * and the current position, then pushes it to registered controller callbacks and to the
     * framework session. Finally it passes the active flag to session.session.b and posts or
     * cancels the notification.
     */
    public final void updatePlaybackState(PlayerState2 status) {
        MediaSessionCompat.MediaSessionImplApi21 impl;
        PlaybackStateCompat state;

        // Set playback state based on event type
        {
            // When the controller has no previous playback state, null is passed to
            // getPlaybackStateBuilder. Otherwise the previous state is wrapped in an a_2 first.
            MediaControllerCompat controller = session.session.b;
            com.jwplayer.api.background.a_2 currentState;
            if (controller.b() == null) {
                currentState = null;
            } else {
                PlaybackStateCompat previous = controller.b();
                currentState = new com.jwplayer.api.background.a_2();
                currentState.a = previous;
            }
            com.jwplayer.api.background.a_2.a_3 stateBuilder = factory.getPlaybackStateBuilder(currentState);
            // Actions are read from the playlist callback on every call, so a change in what it
            // allows shows in the next published state.
            stateBuilder.a.c = playlist.availableActions();

            final int playerStatus;

            // Example: PAUSED maps to STATE_PAUSED, and any PlayerState2 value not listed here
            // maps to STATE_NONE.
            switch(status) {
                case IDLE:
                    playerStatus = PlaybackStateCompat.STATE_STOPPED;
                    break;
                case BUFFERING:
                    playerStatus = PlaybackStateCompat.STATE_BUFFERING;
                    break;
                case PLAYING:
                    playerStatus = PlaybackStateCompat.STATE_PLAYING;
                    break;
                case PAUSED:
                    playerStatus = PlaybackStateCompat.STATE_PAUSED;
                    break;
                case ERROR:
                    playerStatus = PlaybackStateCompat.STATE_ERROR;
                    break;
                default:
                    playerStatus = PlaybackStateCompat.STATE_NONE;
            }

            // The position is scaled by 1000 for the state's millisecond position. The update time
            // is taken from elapsedRealtime right after, and the speed is fixed at 1.0 even when
            // paused or buffering.
            long position = (long) ((PlayerController) player).status.position * 1000L;
            PlaybackStateCompat.Builder builder = stateBuilder.a;
            long updateTime = SystemClock.elapsedRealtime();
            state = new PlaybackStateCompat(playerStatus, position, builder.b, 1.0F, builder.c, builder.d, builder.e, updateTime, builder.a, builder.f, builder.g);

            impl = session.session.a;

            impl.e = state;
            // Callbacks are visited from the last index down to 0, bracketed by beginBroadcast and
            // finishBroadcast. A RemoteException from one callback is swallowed so the rest still
            // receive the state.
            for (int i = impl.d.beginBroadcast() - 1; i >= 0; i--) {
                IMediaControllerCallback cb = impl.d.getBroadcastItem(i);
                try {
                    cb.i0(state);
                } catch (RemoteException e) {
                    // An unreachable controller is skipped.
                }
            }
            impl.d.finishBroadcast();

            // Build the framework playback state once and cache it on the compat state
            if (state.m == null) {
                // Each custom action is converted once and the result is stored back on the
                // action, so later states that share it reuse the conversion.
                List customActions = state.j;
                ArrayList frameworkActions;
                if (customActions != null) {
                    frameworkActions = new ArrayList<>(customActions.size());
                    for (PlaybackStateCompat.CustomAction action : (List<PlaybackStateCompat.CustomAction>) customActions) {
                        Object frameworkAction = action.f;
                        if (frameworkAction == null) {
                            PlaybackState.CustomAction.Builder actionBuilder = new PlaybackState.CustomAction.Builder(action.b, action.c, action.d);
                            actionBuilder.setExtras(action.e);
                            frameworkAction = actionBuilder.build();
                            action.f = frameworkAction;
                        }
                        frameworkActions.add(frameworkAction);
                    }
                } else {
                    frameworkActions = null;
                }
                PlaybackState.Builder frameworkBuilder = new PlaybackState.Builder();
                // The framework builder receives the compat state's values, and the converted
                // custom actions are added in list order.
                frameworkBuilder.setState(state.b, state.c, state.e, state.i);
                frameworkBuilder.setBufferedPosition(state.d);
                frameworkBuilder.setActions(state.f);
                frameworkBuilder.setErrorMessage(state.h);
                Iterator iterator = frameworkActions.iterator();
                while (iterator.hasNext()) {
                    frameworkBuilder.addCustomAction((PlaybackState.CustomAction) iterator.next());
                }
                frameworkBuilder.setActiveQueueItemId(state.k);
                frameworkBuilder.setExtras(state.l);
                state.m = frameworkBuilder.build();
            }

            PlaybackState frameworkState = state.m;
            // The framework session gets the converted state after the compat callbacks have been
            // notified, so both see the same values.
            impl.a.setPlaybackState(frameworkState);
        }

        // ERROR and IDLE are the only inactive states. BUFFERING, PLAYING, PAUSED and any other
        // value keep the notification posted.
        final boolean enabled = status != PlayerState2.ERROR && status != PlayerState2.IDLE;
        session.session.b(enabled);

        // Update notification bar and/or lock screen controls
        if (enabled) {
            notificationController.getClass();
            // The description is built from the session's metadata only when none is cached on it.
            // The result is stored on that metadata object so later notifications for it reuse it.
            MediaMetadataCompat metadata = this.session.session.b.a();
            MediaDescriptionCompat description = metadata.d;
            if (description == null) {
                Bundle metadataBundle = metadata.b;
                CharSequence mediaIdText = metadataBundle.getCharSequence("android.media.metadata.MEDIA_ID");
                String mediaId = mediaIdText != null ? mediaIdText.toString() : null;

                // Title, subtitle and description, taken from the display keys or the first non-empty preferred keys
                CharSequence[] texts = new CharSequence[3];
                CharSequence displayTitle = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_TITLE");
                // Example: with DISPLAY_TITLE empty and the preferred keys holding empty, X, Y and
                // Z in order, texts become X, Y and Z. The loop stops after three texts or when
                // the keys run out, leaving any remaining slots null.
                if (TextUtils.isEmpty(displayTitle)) {
                    int keyIndex = 0;
                    int textIndex = 0;
                    while (textIndex < 3) {
                        String[] preferredKeys = MediaMetadataCompat.f;
                        if (keyIndex >= preferredKeys.length) {
                            break;
                        }
                        CharSequence text = metadataBundle.getCharSequence(preferredKeys[keyIndex]);
                        keyIndex++;
                        if (!TextUtils.isEmpty(text)) {
                            texts[textIndex] = text;
                            textIndex++;
                        }
                    }
                } else {
                    // A non-empty display title switches to the three display keys as they are,
                    // even when the subtitle or description is empty.
                    texts[0] = displayTitle;
                    texts[1] = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_SUBTITLE");
                    texts[2] = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_DESCRIPTION");
                }

                // The first key in g whose value reads as a Bitmap wins. A read that throws is
                // treated as no bitmap, and the next key is tried.
                Bitmap iconBitmap = null;
                for (int i = 0; i < MediaMetadataCompat.g.length; i++) {
                    iconBitmap = null;
                    try {
                        iconBitmap = (Bitmap) metadataBundle.getParcelable(MediaMetadataCompat.g[i]);
                    } catch (Exception e) {
                        // Not a bitmap under this key.
                    }
                    if (iconBitmap != null) {
                        break;
                    }
                }

                Uri iconUri = null;
                // The first key in h holding a non-empty string gives the icon URI; an empty
                // string counts as absent.
                for (int i = 0; i < MediaMetadataCompat.h.length; i++) {
                    CharSequence uriText = metadataBundle.getCharSequence(MediaMetadataCompat.h[i]);
                    String uriString = uriText != null ? uriText.toString() : null;
                    if (!TextUtils.isEmpty(uriString)) {
                        iconUri = Uri.parse(uriString);
                        break;
                    }
                }

                CharSequence mediaUriText = metadataBundle.getCharSequence("android.media.metadata.MEDIA_URI");
                String mediaUriString = mediaUriText != null ? mediaUriText.toString() : null;
                // An empty or missing media URI yields null rather than an empty Uri.
                Uri mediaUri = !TextUtils.isEmpty(mediaUriString) ? Uri.parse(mediaUriString) : null;

                // The folder type and download status are copied under extra keys only when
                // present, and an extras bundle with neither becomes null.
                Bundle extras = new Bundle();
                if (metadataBundle.containsKey("android.media.metadata.BT_FOLDER_TYPE")) {
                    extras.putLong("android.media.extra.BT_FOLDER_TYPE",
                            metadataBundle.getLong("android.media.metadata.BT_FOLDER_TYPE", 0L));
                }
                if (metadataBundle.containsKey("android.media.metadata.DOWNLOAD_STATUS")) {
                    extras.putLong("android.media.extra.DOWNLOAD_STATUS",
                            metadataBundle.getLong("android.media.metadata.DOWNLOAD_STATUS", 0L));
                }
                Bundle descriptionExtras = !extras.isEmpty() ? extras : null;

                description = new MediaDescriptionCompat(mediaId, texts[0], texts[1], texts[2], iconBitmap, iconUri, descriptionExtras, mediaUri);
                metadata.d = description;
            }

            BGAFactory channelFactory = notificationController.factory;
            // This channel id matches the channel NotificationChannelSetup registers.
            NotificationCompat.Builder builder = channelFactory.getNotificationBuilder(activity, "NotificationBarController");
            long actions = playlist.availableActions();

            // mediaItems is cleared and refilled in the same order the buttons are added
            // (previous, play, pause, next), before getStyle receives the playlist. Example: with
            // only the PLAY and SKIP_TO_NEXT bits set there are two buttons, and mediaItems
            // becomes ACTION_PLAY, then ACTION_SKIP_TO_NEXT.
            playlist.mediaItems.clear();
            if ((actions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
                // Each button's pending intent delivers the matching media key, here
                // KEYCODE_MEDIA_PREVIOUS, through the playlist callback's factory.
                builder.a(R.drawable.exo_icon_previous, activity.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_previous_playlist_item),
                        playlist.factory.getMediaButtonPendingIntent(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS));

                playlist.mediaItems.add(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
            }
            if ((actions & PlaybackStateCompat.ACTION_PLAY) != 0) {
                builder.a(R.drawable.exo_icon_play, activity.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_play),
                        playlist.factory.getMediaButtonPendingIntent(activity, KeyEvent.KEYCODE_MEDIA_PLAY));

                playlist.mediaItems.add(PlaybackStateCompat.ACTION_PLAY);
            }
            if ((actions & PlaybackStateCompat.ACTION_PAUSE) != 0) {
                builder.a(R.drawable.exo_icon_pause, activity.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_pause),
                        playlist.factory.getMediaButtonPendingIntent(activity, KeyEvent.KEYCODE_MEDIA_PAUSE));

                playlist.mediaItems.add(PlaybackStateCompat.ACTION_PAUSE);
            }
            if ((actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
                builder.a(R.drawable.exo_icon_next, activity.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_next),
                        playlist.factory.getMediaButtonPendingIntent(activity, KeyEvent.KEYCODE_MEDIA_NEXT));

                playlist.mediaItems.add(PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
            }

            builder.getClass();
            builder.e = NotificationCompat.Builder.c(description.c);
            builder.f = NotificationCompat.Builder.c(description.d);
            builder.l = NotificationCompat.Builder.c(description.e);
            // With no bitmap in the description the large icon is null. Otherwise the bitmap
            // passes through reduceLargeIconSize before being wrapped in an IconCompat.
            Bitmap artwork = description.f;
            IconCompat largeIcon;
            if (artwork == null) {
                largeIcon = null;
            } else {
                Bitmap reduced = NotificationCompat.reduceLargeIconSize(builder.a, artwork);
                largeIcon = new IconCompat(1);
                largeIcon.b = reduced;
            }
            builder.h = largeIcon;
            // The notification is reposted on every active state change, and only-alert-once keeps
            // each repost from alerting again.
            builder.d(Notification.FLAG_ONLY_ALERT_ONCE, true);
            builder.e(channelFactory.getStyle(session, playlist));
            builder.s = 1;
            builder.x.icon = com.ixtenix.talkingtomtimerush.R.drawable.ic_jw_play;

            // Dismissing the notification sends a media stop key through the same intent factory
            // the buttons use.
            builder.x.deleteIntent = playlist.factory.getMediaButtonPendingIntent(activity, KeyEvent.KEYCODE_MEDIA_STOP);
            builder.g = channelFactory.getContentIntent(activity);

            // Notifying with an id already in use replaces that notification rather than adding
            // another.
            Notification notification = builder.b();
            notificationController.notificationManager.notify(2005, notification);
        } else {
            notificationController.notificationManager.cancel(2005);
        }
    }
}
