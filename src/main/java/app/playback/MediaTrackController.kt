/*
 * Keeps the player's quality levels, audio tracks and caption choice in step with a web page
 * through the bridge. updateAudioTracks finds the player's current audio format among the given
 * formats, retries on the handler while that format is unknown, rebuilds audioTracks without
 * excluded codecs and dispatches them with the selected position. selectTrack routes by type: 0
 * picks a quality level and sends 'qualityChanged', 1 maps an audioTracks entry to a player track
 * by language and mime subtype, 2 switches captions through the playback session. selectedIndices
 * holds the quality and audio selections that these paths write.
 */
package app.playback

import android.content.Context
import android.os.Handler
import androidx.media3.common.Format
import app.context.ContextHolder
import app.mapping.AudioTrackMapper
import app.mapper.QualityLevelMapper
import app.playback2.PlaybackSession
import app.player2.PlayerBridge
import jsbridge.WebBridge
import com.jwplayer.pub.api.media.adaptive.QualityLevel
import com.jwplayer.pub.api.media.audio.AudioTrack
import com.jwplayer.pub.api.media.captions.Caption
import com.ixtenix.talkingtomtimerush.R
import org.json.JSONArray
import java.util.LinkedList

class MediaTrackController(
    private var player: ExoPlayerController,
    private val bridge: PlayerBridge,
    private val playerId: String,
    private val captionsController: PlaybackSession,
    contextProvider: ContextHolder,
    private val handler: Handler
) {
    var enabled = false
    @JvmField
    val qualityLevels = LinkedList<QualityLevel>()
    val audioTracks = LinkedList<AudioTrack>()
    /**
     * Slot 0 is the quality selection and slot 1 the audio selection; both start at -1 until
     * something is chosen.
     */
    val selectedIndices = intArrayOf(-1, -1)
    private val qualityLevelMapper = QualityLevelMapper()
    private val audioTrackMapper = AudioTrackMapper()
    /**
     * Counts delayed retries of updateAudioTracks; the check there stops retrying once it reaches
     * 2.
     */
    var retryCount = 0
    /**
     * Labels are resolved once, at construction, from the holder's context.
     */
    private val autoLabel = (contextProvider.context as Context).getString(R.string.jwplayer_auto)
    private val unknownLabel =
        (contextProvider.context as Context).getString(R.string.jwplayer_unknown_audiotrack)

    companion object {
        // Entries are compared with Format.codecs by exact string equality, and the list is shared
        // by every instance.
        val excludedCodecs: ArrayList<String> =
            object : ArrayList<String>() {}.apply {
                add("opus")
            }
    }

    /**
     * Returns the first level whose g and f equal the format's width and height and whose d equals
     * the chosen bitrate; an empty list or no match gives null.
     */
    fun findMatchingQuality(trackInfo: Format): QualityLevel? {
        for (qualityLevel in qualityLevels) {
            if (qualityLevel.g == trackInfo.width && qualityLevel.f == trackInfo.height) {
                // Prefers the average bitrate when positive and falls back to the peak, e.g. 0 and
                // 128000 compares against 128000.
                val inputBitRate =
                    if (trackInfo.averageBitrate > 0) trackInfo.averageBitrate else trackInfo.peakBitrate
                if (qualityLevel.d == inputBitRate) return qualityLevel
            }
        }
        return null
    }

    fun selectTrack(
        trackType: Int,
        trackIndex: Int,
    ) {
        // An out-of-range index for type 0 matches none of the branches, so nothing changes.
        if (trackType == 0 && qualityLevels.size > trackIndex) {
            // The level's b, not trackIndex, is what the player receives and what is stored as the
            // selection.
            val qualityTrackIndex = qualityLevels[trackIndex].b
            player.selectTrack(0, qualityTrackIndex)
            selectedIndices[0] = qualityTrackIndex
            val qualityLevelsJson = qualityLevelMapper.toJsonArray(qualityLevels)
            (bridge.bridge as WebBridge).dispatchEventWithThreeArgs(
                "'qualityChanged'",
                "'$playerId'",
                qualityLevelsJson.toString(),
                trackIndex.toString()
            )
            // The visual-quality notification is skipped when b is -1.
            if (qualityTrackIndex != -1) {
                bridge.notifyVisualQuality(
                    playerId,
                    false,
                    qualityLevels[trackIndex],
                    "API"
                )
            }
        } else if (trackType == 1) {
            val audioTracks2 = player.getTracks(1)
            val audioTrack = audioTracks[trackIndex]
            // Starts at trackIndex, so if no player format matches, the same position is passed to
            // the player.
            var qualityIndex = trackIndex
            var i = 0
            while (i < audioTracks2.size) {
                val audioTrackInfo = (audioTracks2[i] as Format)
                // The mime type loses its prefix before comparison, e.g. "audio/mp4a-latm" is
                // compared as "mp4a-latm" against d.
                if (audioTrack.c == audioTrackInfo.language &&
                    audioTrack.d ==
                    audioTrackInfo.sampleMimeType?.replace("audio/", "")
                ) {
                    qualityIndex = i
                    break
                } else {
                    i++
                }
            }
            player.selectTrack(1, qualityIndex)
            // Stores the position in audioTracks, which may differ from the player index chosen
            // above.
            selectedIndices[1] = trackIndex
        } else if (trackType == 2) {
            if (trackIndex >= 0 && trackIndex < captionsController.pendingItems.size) {
                captionsController.currentIndex = trackIndex
                val captionsPlayer = captionsController.playerListener
                // Index 0 turns text off, shows the localized off label as mediaUrl and passes -1
                // to the player; other indices enable text after selecting the mapped track.
                if (trackIndex == 0) {
                    captionsPlayer.textEnabled = false
                    captionsController.mediaUrl =
                        (captionsController.analyticsSink.context as Context).getString(R.string.jwplayer_off)
                    captionsPlayer.selectTrack(2, -1)
                } else {
                    // Sparse lookup of the player track for this caption, -1 when absent
                    captionsController.playCount = captionsController.itemStates.get(trackIndex, -1)
                    captionsController.mediaUrl =
                        (captionsController.pendingItems[trackIndex] as Caption).d
                    captionsPlayer.selectTrack(2, captionsController.playCount)
                    captionsPlayer.textEnabled = true
                }
                // The listener is told the new index after either branch.
                captionsController.playerEvents.onTrackSelected(captionsController.currentIndex)
            }
        }
    }

    fun updateAudioTracks(audioTrackDetails: ArrayList<Format>) {
        val audioFormat = player.player.audioFormat
        var audioTrackIndex = 0
        if (audioFormat != null) {
            var i = 0
            while (i < audioTrackDetails.size) {
                val trackInfo = audioTrackDetails[i]
                // A match needs all eight fields equal; with no match, or no current format, the
                // index stays 0.
                if (trackInfo.averageBitrate == audioFormat.averageBitrate &&
                    trackInfo.peakBitrate == audioFormat.peakBitrate &&
                    trackInfo.sampleRate == audioFormat.sampleRate &&
                    trackInfo.id == audioFormat.id &&
                    trackInfo.label == audioFormat.label &&
                    trackInfo.codecs == audioFormat.codecs &&
                    trackInfo.sampleMimeType == audioFormat.sampleMimeType &&
                    trackInfo.language == audioFormat.language
                ) {
                    audioTrackIndex = i
                    break
                }
                i++
            }
        }
        // The audio format may not be known yet; try again shortly, at most twice
        if (player.player.audioFormat == null && retryCount < 2) {
            handler.postDelayed(
                {
                    retryCount++
                    updateAudioTracks(audioTrackDetails)
                },
                200
            )
            return
        }
        // Reached once the format is known or both retries are used, in which case the index stays
        // 0.
        player.audioTrack = audioTrackIndex
        selectedIndices[1] = audioTrackIndex
        // The list is rebuilt from scratch on each call, so earlier entries never survive.
        audioTracks.clear()
        // Positions here index audioTrackDetails; the selected index sent is the track's position
        // in audioTracks, after the excluded tracks are dropped.
        for (i in 0..<audioTrackDetails.size) {
            val trackInfo = audioTrackDetails[i]
            var audioTrackTitle = trackInfo.label
            // Untitled tracks fall back to the language followed by the unknown label, else the id,
            // else the plain label.
            if (audioTrackTitle == null) {
                audioTrackTitle = unknownLabel
                if (trackInfo.language != null) {
                    // For example, language "en" yields "en" followed by the unknown label, with
                    // no separator.
                    audioTrackTitle = trackInfo.language + audioTrackTitle
                } else if (trackInfo.id != null) {
                    audioTrackTitle = trackInfo.id
                }
            }
            val track =
                AudioTrack(
                    audioTrackTitle,
                    trackInfo.language,
                    trackInfo.sampleMimeType?.replace("audio/", ""),
                    i == audioTrackIndex,
                    true
                )
            // Tracks whose codecs are listed in excludedCodecs are kept out of the list and the JSON
            // sent to the page.
            if (!excludedCodecs.contains(trackInfo.codecs)) {
                if (i == audioTrackIndex) selectedIndices[1] = audioTracks.size
                audioTracks.add(track)
            }
        }
        // The JSON follows the filtered list's order, so the dispatched index points into this
        // array.
        val audioTracksJson = JSONArray()
        for (audioTrack in audioTracks) {
            audioTracksJson.put(audioTrackMapper.toJson(audioTrack))
        }
        val selectedIndex = selectedIndices[1]
        (bridge.bridge as WebBridge).dispatchEventWithThreeArgs(
            "'audioTracks'",
            "'$playerId'",
            audioTracksJson.toString(),
            selectedIndex.toString()
        )
    }
}
