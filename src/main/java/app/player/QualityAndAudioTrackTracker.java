/*
 * Keeps the lists of video quality levels and audio tracks, turns selections into track overrides
 * on the player, and reports results to the web layer. selectQuality routes by type: 0 picks a
 * quality level, 1 an audio track, and 2 a caption through the caption controller.
 * updateAudioTracks rebuilds the audio track list from the given formats and marks the one that is
 * playing. It then sends the list with the selected index as an "audioTracks" event.
 * selectedPositions is written by both methods and is read when no format match is found.
 */
package app.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.captions.CaptionController;
import app.context.ContextHolder;
import app.context.PlayerModel;
import languages.LanguageLabels;
import webbridge.ApiBridge;
import webbridge.JsEventTrigger;
import webbridge.PlayerBridge;
import webbridge.WebBridgeApi;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;
import com.jwplayer.api.json.serializers.AudioTrackSerializer;
import com.jwplayer.api.json.serializers.QualityLevelSerializer;
import com.jwplayer.ima.R;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public final class QualityAndAudioTrackTracker implements QualityTracker {

    public QualityLevelSerializer levelSerializer;
    public AudioTrackSerializer trackSerializer;
    public ApiBridge bridge;

    //Player components
    public PlayerAccess playerWrapper;
    public CaptionController qualityController;

    /**
     * Localized labels are read once in the constructor. unknownTrackLabel is the fallback name
     * for audio tracks that have no label, language or id.
     */
    public final String autoLabel;
    public final String unknownTrackLabel;
    public final String playerId;

    /**
     * Indexed by the position argument of selectQuality and scanned in order by findQualityLevel.
     */
    public LinkedList<QualityLevel> qualityLevels;
    /**
     * Cleared and refilled on each updateAudioTracks call.
     */
    public LinkedList<AudioTrack> audioTracks;

    //0 level
    //1 audio
    public int selectedPositions[];

    public boolean initialized = false;

    public QualityAndAudioTrackTracker(
            @NonNull PlayerAccess playerAccess,
            @NonNull ApiBridge bridge,
            String playerId,
            final @NonNull CaptionController qualityController,
            final PlayerModel playerModel) {
        qualityLevels = new LinkedList<>();
        audioTracks = new LinkedList<>();

        // A value of -1 means no selection has been recorded yet for that slot.
        selectedPositions = new int[]{-1, -1};

        levelSerializer = new QualityLevelSerializer();
        trackSerializer = new AudioTrackSerializer();

        this.qualityController = qualityController;
        this.playerWrapper = playerAccess;
        this.bridge = bridge;
        this.playerId = playerId;
        // playerModel must be a ContextHolder whose context is a Context. Otherwise these casts
        // throw a ClassCastException.
        ContextHolder contextHolder = (ContextHolder)playerModel;
        this.autoLabel = ((Context)contextHolder.context).getString(R.string.jwplayer_auto);
        this.unknownTrackLabel = ((Context)contextHolder.context).getString(R.string.jwplayer_unknown_audiotrack);
    }

    @Nullable
    public QualityLevel findQualityLevel(Format format) {
        for (QualityLevel level : qualityLevels) {
            if (level.getWidth() == format.width && level.getHeight() == format.height) {
                int bitrate = format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate;
                if (level.getBitrate() == bitrate) {
                    return level;
                }
            }
        }
        return null;
    }

    @Override
    public void selectQuality(int type, int position) {
        // A type 0 call with a position past the end of qualityLevels does nothing, because the
        // later branches only test types 1 and 2.
        if (type == 0 && qualityLevels.size() > position) {
            // The override uses the level's playlist position rather than the list index, and
            // selectedPositions[0] records that playlist position. The event below still reports
            // the list index.
            int trackPosition = qualityLevels.get(position).getPlaylistPosition();
            //Put programmatic selection in override through player wrapper
            ((TrackPlaybackController)playerWrapper).setTrackOverride(0, trackPosition);
            selectedPositions[0] = trackPosition;

            //Emit qualityChanged
            PlayerBridge playerBridge = (PlayerBridge)bridge;
            // The whole level list is sent with the chosen index as a "qualityChanged" event. The
            // event name and player id are wrapped in single quotes before they are passed on.
            JSONArray levels = levelSerializer.toJsonArray(qualityLevels);
            WebBridgeApi api = playerBridge.api;
            ((JsEventTrigger)api).triggerEvent(String.format("'%s'", "qualityChanged"),
                    String.format("'%s'", playerId), levels.toString(), String.valueOf(position));

            // A level whose playlist position is -1 produces only the qualityChanged event, with
            // no visual quality change.
            if (trackPosition != -1) {
                QualityLevel currentLevel = qualityLevels.get(position);
                playerBridge.triggerVisualQualityChanged(playerId, false, currentLevel, VisualQualityEvent.Reason.API.name());
            }

        } else if (type == 1) {
            ((TrackPlaybackController)playerWrapper).setTrackOverride(1, position);
            // For audio, position is passed straight through as the track index and stored as is.
            selectedPositions[1] = position;
        } else if (type == 2) {
            qualityController.selectCaption(position);
        }
    }

    @Override
    public void updateAudioTracks(List<Format> audioFormats) {
        // The stored audio position is refreshed from the controller first, so it can serve as the
        // fallback when no format matches below.
        selectedPositions[1] = ((TrackPlaybackController)playerWrapper).getSelectedTrack(1);
        audioTracks.clear();
        // Find the position of the format that matches the currently playing audio format
        int selectedFormatPosition = -1;
        // A format counts as a match only if it equals the playing format in bitrates, sample
        // rate, id, label, codecs, MIME type and language. The first match wins. If nothing is
        // playing or nothing matches, the index stays -1.
        Format m = ((TrackPlaybackController)playerWrapper).player.getAudioFormat();
        if (m != null) {
            for (int i = 0; i < audioFormats.size(); i++) {
                Format f = audioFormats.get(i);
                if (f.averageBitrate == m.averageBitrate && f.peakBitrate == m.peakBitrate
                        && f.sampleRate == m.sampleRate
                        && Util.areEqual(f.id, m.id)
                        && Util.areEqual(f.label, m.label)
                        && Util.areEqual(f.codecs, m.codecs)
                        && Util.areEqual(f.sampleMimeType, m.sampleMimeType)
                        && Util.areEqual(f.language, m.language)) {
                    selectedFormatPosition = i;
                    break;
                }
            }
        }

        for (int i = 0; i < audioFormats.size(); i++) {
            Format format = audioFormats.get(i);
            // Label precedence is: the format label; else LanguageLabels' result for the language,
            // given the unknown label as its default; else the format id; else unknownTrackLabel.
            String label = unknownTrackLabel;
            if (format.label != null) {
                label = format.label;
            } else if (format.language != null) {
                label = LanguageLabels.forLanguage(format.language, label);
            } else if (format.id != null) {
                label = format.id;
            }

            boolean selected;
            // A format match decides the selection, and the controller's position is used only
            // when there is no match. For example, if the playing format matches index 2, only
            // track 2 is selected even if the controller reports 0. With no match and a controller
            // position of 1, track 1 is selected.
            if (selectedFormatPosition != -1)
                selected = i == selectedFormatPosition;
            else
                selected = i == selectedPositions[1];
            // The codec field is the MIME type without its "audio/" prefix, so "audio/mp4a-latm"
            // becomes "mp4a-latm". A null MIME type gives null.
            AudioTrack track = new AudioTrack(label, format.language,
                    format.sampleMimeType != null ? format.sampleMimeType.replace("audio/", "") : null, selected, true);

            audioTracks.add(track);
        }

        //Automatically notify listener
        PlayerBridge playerBridge = (PlayerBridge)bridge;
        // The index sent is the one found by format matching, else the controller's position.
        JSONArray tracks = trackSerializer.toJsonArray(audioTracks);
        WebBridgeApi api = playerBridge.api;
        ((JsEventTrigger)api).triggerEvent(String.format("'%s'", "audioTracks"),
                String.format("'%s'", playerId), tracks.toString(),
                String.valueOf(selectedFormatPosition != -1 ? selectedFormatPosition : selectedPositions[1]));
    }
}
