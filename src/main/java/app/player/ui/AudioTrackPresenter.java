/*
 * Presents the audio tracks for the player controls. It keeps the track list, the selected track
 * and a more-than-one-track flag as LiveData, updated from track list, track change and playlist
 * item events. It sends a user's choice back to the player as a script. onPlayerConfig subscribes
 * and onDetach unsubscribes. onRelease nulls the dispatchers and the wrapper, so after it
 * onPlayerConfig or onDetach would hit a null dispatcher.
 */
package app.player.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

import app.bridge.PlayerPair;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.event.ListCountEvent;
import app.event.PlaylistItemEvent;
import app.event.VolumeEvent;
import eventtypes.AudioTrackEventType;
import app.eventtype.PlaylistEvent;
import app.listener2.AudioTrackIndexListener;
import app.listener2.ListCountListener;
import app.listener2.PlaylistClearedListener;
import app.player.control.PlayerStateTracker;
import app.player.state.ScriptRunner;
import scripting.ScriptCallback;
import app.ui.controls.PlayerContext;
import playback.ControlType;

public final class AudioTrackPresenter extends TrackListPresenter<AudioTrack> implements
        ListCountListener, AudioTrackIndexListener, PlaylistClearedListener {

    /**
     * True only while the current list has more than one entry; this is the LiveData returned by
     * getViewModel.
     */
    public MutableLiveData<Boolean> multipleTracks;

    public PlayerPair playerWrapper;
    public PlaybackEventDispatcher playerEvents2;
    public LevelDispatcher playlistEvents;

    @Override
    public final void onPlayerConfig(PlayerConfig config) {
        super.onPlayerConfig(config);
        // Registers for both track events and playlist items, then starts the flag at false until
        // a track list arrives.
        playerEvents2.addListener(AudioTrackEventType.AUDIO_TRACKS, this);
        playerEvents2.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        multipleTracks.setValue(false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        playerEvents2.removeListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        playerEvents2.removeListener(AudioTrackEventType.AUDIO_TRACKS, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        playlistEvents = null;
        playerEvents2 = null;
        playerWrapper = null;
    }

    public final void selectAudioTrack(AudioTrack audioTrack) {
        Integer trackIndex;

        // Scheduled before the lookup, so the controls hide timer restarts even when the track is
        // unknown and nothing is sent.
        scheduleControlsHide();
        List<AudioTrack> value = trackList.getValue();
        // A null list or a track not in the list leaves trackIndex null and the method sends
        // nothing.
        if (value != null && value.contains(audioTrack)) {
            trackIndex = value.indexOf(audioTrack);
        } else {
            trackIndex = null;
        }

        if (trackIndex != null) {
            PlayerPair wrapper = playerWrapper;
            int index = trackIndex;
            if (index >= 0) {
                // The position is also checked against the player state's levels list, so an index
                // outside that list is dropped.
                List audioTracks = ((PlayerStateTracker) wrapper.state).levels;
                if (audioTracks != null && index < audioTracks.size()) {
                    // For index 2 this builds "playerInstance.setCurrentAudioTrack(2);" and runs
                    // it with an empty callback array.
                    String script = "playerInstance.".concat("setCurrentAudioTrack(" + index + ");");
                    ScriptCallback[] callbacks = new ScriptCallback[0];
                    ((ScriptRunner) wrapper.runner).run(script, true, callbacks);
                }
            }
        }
    }

    @Override
    @NonNull
    public final MutableLiveData getViewModel() {
        return multipleTracks;
    }

    @Override
    public final void onListCount(ListCountEvent event) {
        // Stores the new list first, so the flag computed below reflects it.
        trackList.setValue(event.items);
        if (!event.items.isEmpty()) {
            // event.logLevel is used as a position in event.items and must be in range, or get
            // throws.
            selectedTrack.setValue((AudioTrack) event.items.get(event.logLevel));
        } else {
            selectedTrack.setValue(null);
        }
        // Items [A, B] set the flag true, while [A] or an empty list set it false.
        multipleTracks.setValue(trackList.getValue() != null && trackList.getValue().size() > 1);
    }

    public final void onItemSelected(Object item) {
        // The cast throws ClassCastException for anything other than an AudioTrack.
        selectAudioTrack((AudioTrack) item);
    }

    @Override
    public final void onPlaylistCleared(PlaylistItemEvent playlistItemEvent) {
        // Resets all three LiveData values, so the controls show no tracks until the next list
        // event.
        trackList.setValue(null);
        selectedTrack.setValue(null);
        multipleTracks.setValue(false);
    }

    @Override
    public final void onAudioTrackIndexChanged(VolumeEvent event) {
        AudioTrack audioTrack;
        int trackIndex = event.value;
        List<AudioTrack> list = trackList.getValue();
        // event.value is used as a position; with two tracks, a value of 3 or -1 gives a null
        // selection.
        if (list != null && trackIndex < list.size() && trackIndex >= 0) {
            audioTrack = list.get(trackIndex);
        } else {
            audioTrack = null;
        }
        // The flag also requires a selected track, so an out-of-range index hides the multi-track
        // state even when the list has several entries.
        multipleTracks.setValue(audioTrack != null && trackList.getValue() != null && trackList.getValue().size() > 1);
        selectedTrack.setValue(audioTrack);
    }

    public AudioTrackPresenter(MediaEventDispatcher mediaEventDispatcher, ControlType playbackContext, PlayerContext playerContext) {
        super(mediaEventDispatcher, playbackContext, playerContext);
    }
}
