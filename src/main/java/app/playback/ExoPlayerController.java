/*
 * Drives an ExoPlayer through a DefaultTrackSelector. Callers name a track kind (0 video, 1 audio,
 * 2 text) and a flat track index. The controller finds the renderer of that kind, turns the flat
 * index into a group and track with findTrackPair, and sets a selection override. The last
 * requested index for each kind is kept in fields, so getSelectedTrack answers without asking the
 * player. The controller also swaps video surfaces, schedules metadata messages at a playback
 * position and reports the duration.
 */
package app.playback;

import android.os.Handler;
import android.util.Pair;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.analytics.m0_2;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

public final class ExoPlayerController implements AdErrorMapper, PlaybackController {
    static {
        // Runs once, when the class is first loaded, before any controller exists.
        new CookieManager().setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public final ExoPlayer player;
    public final DefaultTrackSelector trackSelector;
    public final PlayerEventDispatcher eventDispatcher;
    /**
     * Set to false by selectTrack when text is turned off with index -1.
     */
    public boolean textEnabled;
    public Surface surface;
    /**
     * These hold the last requested flat index for each kind, as returned by getSelectedTrack. For
     * video and text, -1 means none; audio starts at 0.
     */
    public int videoTrack = -1;
    public int audioTrack = 0;
    public int textTrack = -1;

    public ExoPlayerController(ExoPlayer player,
                               PlayerEventDispatcher playerEventDispatcher,
                               DefaultTrackSelector defaultTrackSelector) {
        this.player = player;
        trackSelector = defaultTrackSelector;
        eventDispatcher = playerEventDispatcher;
    }

    /**
     * Maps a flat track index over all groups to (group, track within group). A group whose length is
     * zero or less still takes one index, as track 0. Example with lengths 2, 0, 3: indices 0-1 give
     * (0,0),(0,1), 2 gives (1,0), 3-5 give (2,0)..(2,2), and 6 or more gives null.
     */
    public static Pair<Integer, Integer> findTrackPair(int index, TrackGroupArray trackGroupArray) {
        int counter = 0;
        for (int i = 0; i < trackGroupArray.length; i++) {
            TrackGroup group = trackGroupArray.get(i);
            if (group.length <= 0) {
                if (index == counter) {
                    return new Pair<>(i, 0);
                }
                counter++;
            } else {
                for (int j = 0; j < group.length; j++) {
                    if (index == counter) {
                        return new Pair<>(i, j);
                    }
                    counter++;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first renderer that has mapped track groups and whose media3 renderer type
     * matches the requested kind, or -1 if no renderer matches.
     */
    public final int findRendererIndex(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int trackGroup) {

        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            // A renderer with no mapped groups is skipped even when its type matches, so a video
            // renderer with no video tracks gives -1.
            if (mappedTrackInfo.getTrackGroups(i).length == 0) {
                continue;
            }
            // Maps the kind to the media3 track-type constants: 0 to video (2), 1 to audio (1), 2
            // to text (3), and any other value to metadata (5). For example, trackGroup 2 is
            // compared against renderer type 3.
            int inputType = 2;
            if (trackGroup != 0) {
                inputType = 1;
                if (trackGroup != 1) {
                    inputType = 3;
                    if (trackGroup != 2) {
                        inputType = 5;
                    }
                }
            }
            if (inputType == this.player.getRendererType(i)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Schedules a message that hands externalMetadata to a MetadataMessageTarget when playback
     * reaches position, in milliseconds within the current media item.
     */
    public final PlayerMessage createMetadataMessage(int position, ExternalMetadata externalMetadata, m0_2 tracker) {
        MetadataMessageTarget metadataMessageTarget;
        metadataMessageTarget = new MetadataMessageTarget(tracker, externalMetadata);
        // The message is delivered on the looper of the calling thread, so that thread must have
        // one for new Handler() to succeed. Because the message is not deleted after delivery, it
        // fires again each time playback reaches the position, for example after a seek back.
        return player.createMessage(metadataMessageTarget).setPosition(position).setLooper(new Handler().getLooper()).setDeleteAfterDelivery(false).send();
    }


    @NonNull
    public final ArrayList getTracks(int trackGroup) {
        ArrayList trackList = new ArrayList<>();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            final int rendererIndex = findRendererIndex(mappedTrackInfo, trackGroup);
            if (rendererIndex >= 0) {
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                for (int i = 0; i < trackGroupArray.length; i++) {
                    TrackGroup trackGroup2 = trackGroupArray.get(i);
                    for (int trackIndex = 0; trackIndex < trackGroup2.length; trackIndex++) {
                        trackList.add(trackGroup2.getFormat(trackIndex));
                    }
                }
            }
        }
        return trackList;
    }

    /**
     * Records the requested index for the kind. When tracks are mapped, it also rebuilds the
     * selector parameters: -1 clears that renderer's overrides, and any other index becomes an
     * override for the group and track found by findTrackPair.
     */
    public final void selectTrack(int trackGroup, int trackIndex) {

        final DefaultTrackSelector trackSelector = this.trackSelector;
        if (2 == trackGroup) {
            // Stored before the mapped info is checked, so the index is kept even when no tracks
            // are mapped yet.
            this.textTrack = trackIndex;
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = (this.trackSelector.getCurrentMappedTrackInfo());
            if (mappedTrackInfo != null) {
                final int rendererIndex = findRendererIndex(mappedTrackInfo, 2);
                final DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                if (-1 == trackIndex) {
                    textEnabled = false;
                    builder.clearSelectionOverrides(rendererIndex);
                } else {
                    if (rendererIndex >= 0) {
                        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                        if (trackGroupArray.length != 0) {
                            Pair pair = findTrackPair(trackIndex, trackGroupArray);
                            // An index past the last track gives null and no new override. The
                            // builder is still applied below, so earlier overrides stay in place.
                            if (pair != null) {
                                final DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue());
                                builder.setSelectionOverride(rendererIndex, trackGroupArray, selectionOverride);
                            }
                        }
                    }
                }

                trackSelector.setParameters(builder);
            }

        } else if (0 == trackGroup) {
            // Video keeps its previous index when -1 is passed, so getSelectedTrack still reports
            // the last chosen video track after its overrides are cleared.
            if (trackIndex != -1) {
                videoTrack = trackIndex;
            }
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = (this.trackSelector.getCurrentMappedTrackInfo());
            if (mappedTrackInfo != null) {
                final int rendererIndex = findRendererIndex(mappedTrackInfo, 0);
                final DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                if (-1 == trackIndex) {
                    builder.clearSelectionOverrides(rendererIndex);
                } else if (rendererIndex >= 0) {
                    TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                    if (trackGroupArray.length != 0) {
                        Pair pair = findTrackPair(trackIndex, trackGroupArray);
                        if (pair != null) {
                            final DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue());
                            builder.setSelectionOverride(rendererIndex, trackGroupArray, selectionOverride);
                        }
                    }
                }
                trackSelector.setParameters(builder);
            }
        } else if (1 == trackGroup) {
            // Unlike video, audio stores -1 as well.
            audioTrack = trackIndex;
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = (this.trackSelector.getCurrentMappedTrackInfo());
            if (mappedTrackInfo != null) {
                final int rendererIndex = findRendererIndex(mappedTrackInfo, 1);
                final DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                if (-1 == trackIndex) {
                    builder.clearSelectionOverrides(rendererIndex);
                } else if (rendererIndex >= 0) {
                    TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                    if (trackGroupArray.length != 0) {
                        Pair pair = findTrackPair(trackIndex, trackGroupArray);
                        if (pair != null) {
                            final DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(((Integer) pair.first).intValue(), ((Integer) pair.second).intValue());
                            builder.setSelectionOverride(rendererIndex, trackGroupArray, selectionOverride);
                        }
                    }
                }
                trackSelector.setParameters(builder);
            }
        }
    }

    /**
     * Gives the new surface to the player first and only then releases the old one, so the player
     * never renders to a released surface. Passing the same surface again releases nothing;
     * passing null detaches and releases the previous surface.
     */
    public final void setSurface(Surface surface) {
        Surface previousSurface;
        previousSurface = this.surface;
        this.surface = surface;
        this.player.setVideoSurface(surface);
        if (previousSurface != null && previousSurface != this.surface) {
            previousSurface.release();
        }
    }

    public final void setPlayWhenReady(boolean where) {
        player.setPlayWhenReady(where);
    }

    /**
     * Returns the stored index, not the player's actual selection. Any kind other than 0, 1 or 2
     * gives 0.
     */
    public final int getSelectedTrack(int trackGroup) {
        if (trackGroup == 0) {
            return videoTrack;
        }
        if (2 == trackGroup) {
            return textTrack;
        }
        if (1 == trackGroup) {
            return audioTrack;
        }
        return 0;
    }

    public final long getDuration() {
        // This is media3's unknown-time value (C.TIME_UNSET). Mapping it to 0 means callers see 0
        // until the duration is known.
        if (this.player.getDuration() == -9223372036854775807L) {
            return 0;
        }
        return this.player.getDuration();
    }
}
