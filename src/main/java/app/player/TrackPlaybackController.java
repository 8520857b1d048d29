/*
 * Wraps a SimpleExoPlayer and its DefaultTrackSelector to list, override and report video, audio
 * and text tracks, and to swap the video surface. Callers name a track by type 0, 1 or 2 and by a
 * flat index; findRendererIndex turns the type into a renderer that has tracks, and indexToPair
 * turns the flat index into a group and track inside that renderer before an override is built.
 * The last requested indices are kept in fields that getSelectedTrack reads back, even when no
 * override could be applied.
 */
package app.player;

import android.util.Pair;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * The TrackPlaybackController uses the SimpleExoPlayer and the TrackSelector to
 * select, change and report tracks. Also sets the player's Surface.
 *
 */
public final class TrackPlaybackController implements PlayerAccess
{
    static
    {
        // The configured manager is neither kept nor installed as default
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public final SimpleExoPlayer exoPlayer;
    public final PlayerSink listener;
    public final DefaultTrackSelector trackSelector;

    /**
     * -1 marks that no video or text track has been recorded; audioTrack starts at 0 instead.
     */
    public int videoTrack = -1;
    public int textTrack = -1;
    public int audioTrack;
    /**
     * Owned by this controller: setSurface releases it once a different surface replaces it.
     */
    public Surface surface;
    /**
     * Within this class it is written only when the text override is cleared, and then to false.
     */
    public boolean textSelectionCleared;

    public TrackPlaybackController(SimpleExoPlayer exoPlayer, PlayerSink listener,
                            DefaultTrackSelector trackSelector)
    {
        this.exoPlayer = exoPlayer;
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    /**
     * Determines a {@link Pair} of group index and track index from a flattened
     * representation of a {@link TrackGroupArray} information
     *
     * @param index            The track index number
     * @param trackGroupArray  track group
     */
    public static Pair<Integer, Integer> indexToPair(int index,
                                                      TrackGroupArray trackGroupArray)
    {
        // Walks the groups in order, counting one slot per track and one slot for an empty group,
        // which maps to track 0. With group sizes 2, 0, 3: index 1 gives (0,1), index 2 gives
        // (1,0) for the empty group, index 3 gives (2,0), index 5 gives (2,2), and index 6 or any
        // negative index falls through to null.
        int totalTracks = 0;
        for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++)
        {
            int groupSize = trackGroupArray.get(groupIndex).length;
            if (groupSize > 0)
            {
                for (int trackIndex = 0; trackIndex < groupSize; trackIndex++)
                {
                    if (index == totalTracks)
                    {
                        return new Pair<>(groupIndex, trackIndex);
                    }
                    totalTracks++;
                }
            }
            else
            {
                if (index == totalTracks)
                {
                    return new Pair<>(groupIndex, 0);
                }
                totalTracks++;
            }
        }
        return null;
    }

    /**
     * Finds the index of the renderer with tracks that handles the given track type.
     * If there is none it returns -1.
     *
     * @param info     a mapping track information for the current period
     * @param trackType it can be {VIDEO, AUDIO, TEXT}
     */
    public int findRendererIndex(MappingTrackSelector.MappedTrackInfo info, int trackType)
    {
        // Returns the first renderer whose track groups are non-empty and whose player-reported
        // type matches, or -1 when none does, for example when the media carries no text.
        int rendererIndex = -1;
        for (int i = 0; i < info.getRendererCount(); i++)
        {
            TrackGroupArray trackGroup = info.getTrackGroups(i);
            if (trackGroup.length == 0)
            {
                continue;
            }
            // Maps the caller's 0, 1 and 2 onto ExoPlayer's C.TRACK_TYPE_VIDEO (2),
            // TRACK_TYPE_AUDIO (1) and TRACK_TYPE_TEXT (3); any other type maps to 5. With
            // trackType 2, renderer i is chosen only if getRendererType(i) returns 3.
            int rendererType = trackType == 0 ? 2
                    : trackType == 1 ? 1 : trackType == 2 ? 3 : 5;
            if (rendererType == exoPlayer.getRendererType(i))
            {
                rendererIndex = i;
                break;
            }
        }
        return rendererIndex;
    }

    /**
     * Get the list of available formats for a given type
     *
     * @param trackType it can be {VIDEO, AUDIO, TEXT}
     */
    @NonNull
    public List<Format> getFormats(int trackType)
    {
        // The result is empty, never null, when nothing is mapped yet or no renderer matches;
        // otherwise it holds every format of every group of that renderer, in group order.
        List<Format> formats = new ArrayList<>();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null)
        {
            int rendererIndex = findRendererIndex(mappedTrackInfo, trackType);
            if (rendererIndex >= 0)
            {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++)
                {
                    TrackGroup trackGroup = trackGroups.get(groupIndex);
                    for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++)
                    {
                        Format format = trackGroup.getFormat(formatIndex);
                        formats.add(format);
                    }
                }
            }
        }
        return formats;
    }

    /**
     * Sets the track for an existing player
     *
     * @param trackType      it can be {VIDEO, AUDIO, TEXT}
     * @param trackIndex     The track index, -1 to clear the selection override
     */
    public void setTrackOverride(int trackType, int trackIndex)
    {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        int rendererIndex;
        DefaultTrackSelector.Parameters.Builder parametersBuilder;
        // Each branch records the requested index, reads the current mapping, and returns without
        // touching the selector when nothing is mapped yet, so getSelectedTrack still reports the
        // request. Types other than 0, 1 and 2 change nothing.
        if (2 == trackType)
        {
            // Stored even when -1, so a cleared text selection reads back as -1.
            textTrack = trackIndex;
            mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null)
            {
                return;
            }

            rendererIndex = findRendererIndex(mappedTrackInfo, 2);

            parametersBuilder = trackSelector.buildUponParameters();

            if (-1 == trackIndex)  // clear text track override
            {
                textSelectionCleared = false;
                // clearSelectionOverrides removes every override on this renderer index, not just
                // one track's.
                parametersBuilder.clearSelectionOverrides(rendererIndex);
            }
            else if (rendererIndex >= 0)
            {
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                if (trackGroupArray.length != 0)
                {
                    // An index past the last slot yields null; no override is added, but the
                    // rebuilt parameters are still applied below.
                    Pair<Integer, Integer> indexPair = indexToPair(trackIndex, trackGroupArray);
                    if (indexPair != null)
                    {
                        DefaultTrackSelector.SelectionOverride selectionOverride =
                                new DefaultTrackSelector.SelectionOverride(
                                indexPair.first, indexPair.second);
                        parametersBuilder.setSelectionOverride(rendererIndex,
                                trackGroupArray, selectionOverride);
                    }
                }
            }
            trackSelector.setParameters(parametersBuilder);
        }
        else if (trackType == 0)
        {
            // Unlike text and audio, a -1 request leaves videoTrack at its last value, so
            // getSelectedTrack(0) keeps reporting the earlier index after the override is cleared.
            if (trackIndex != -1)
            {
                videoTrack = trackIndex;
            }
            mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null)
            {
                return;
            }

            rendererIndex = findRendererIndex(mappedTrackInfo, 0);

            parametersBuilder = trackSelector.buildUponParameters();

            if (-1 == trackIndex)  // clear video track override
            {
                parametersBuilder.clearSelectionOverrides(rendererIndex);
            }
            else if (rendererIndex >= 0)
            {
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                if (trackGroupArray.length != 0)
                {
                    Pair<Integer, Integer> indexPair = indexToPair(trackIndex, trackGroupArray);
                    if (indexPair != null)
                    {
                        DefaultTrackSelector.SelectionOverride selectionOverride =
                                new DefaultTrackSelector.SelectionOverride(
                                indexPair.first, indexPair.second);
                        parametersBuilder.setSelectionOverride(rendererIndex,
                                trackGroupArray, selectionOverride);
                    }
                }
            }
            trackSelector.setParameters(parametersBuilder);
        }
        else if (1 == trackType)
        {
            // Audio stores -1 too when its override is cleared.
            audioTrack = trackIndex;
            mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null)
            {
                return;
            }
            rendererIndex = findRendererIndex(mappedTrackInfo, 1);

            parametersBuilder = this.trackSelector.buildUponParameters();

            if (-1 == trackIndex)  // clear audio track override
            {
                parametersBuilder.clearSelectionOverrides(rendererIndex);
            }
            else if (rendererIndex >= 0)
            {
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                if (trackGroupArray.length != 0)
                {
                    Pair<Integer, Integer> indexPair = indexToPair(trackIndex, trackGroupArray);
                    if (indexPair != null)
                    {
                        DefaultTrackSelector.SelectionOverride selectionOverride =
                                new DefaultTrackSelector.SelectionOverride(
                                indexPair.first, indexPair.second);
                        parametersBuilder.setSelectionOverride(rendererIndex,
                                trackGroupArray, selectionOverride);
                    }
                }
            }
            trackSelector.setParameters(parametersBuilder);
        }
    }

    /**
     * Sets the surface for the player and releases the old surface
     * @param newSurface surface to set
     */
    public void setSurface(Surface newSurface)
    {
        // The player is switched to the new surface before the old one is released, so it never
        // holds a released surface. Passing the same surface again keeps it alive; passing null
        // detaches video and releases the previous one.
        Surface oldSurface = surface;
        surface = newSurface;
        exoPlayer.setVideoSurface(newSurface);
        if (oldSurface != null && oldSurface != surface)
        {
            oldSurface.release();
        }
    }

    /**
     * Get the selected track for a given type
     *
     * @param trackType it can be {VIDEO, AUDIO, TEXT}
     */
    public int getSelectedTrack(int trackType)
    {
        // Reads the indices recorded by setTrackOverride rather than querying the selector; any
        // type other than 0, 1 or 2 returns 0.
        if (trackType == 0)
        {
            return videoTrack;
        }
        if (2 == trackType)
        {
            return textTrack;
        }
        if (1 == trackType)
        {
            return audioTrack;
        }
        return 0;
    }

    /**
     * Get the exoPlayer position
     */
    public long getPosition()
    {
        return exoPlayer.getCurrentPosition();
    }

    /**
     * Get the exoPlayer duration, 0 when it is unknown
     */
    public long getDuration()
    {
        // ExoPlayer reports C.TIME_UNSET while the duration is unknown; it is mapped to 0 rather
        // than passing on that negative sentinel.
        if (exoPlayer.getDuration() == C.TIME_UNSET)
        {
            return 0L;
        }
        return exoPlayer.getDuration();
    }

    /**
     * Declares no methods; MetadataMessageTarget casts its handle to a concrete class to reach the
     * scheduler.
     */
    public interface PlaybackHandle
    {

    }
}
