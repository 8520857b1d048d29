package app.playback

import android.content.Context
import android.os.Handler
import androidx.media3.common.t_2
import app.context.ContextProvider
import app.mapping.AudioTrackMapper
import app.mapper.QualityLevelMapper
import app.playback2.PlaybackSession
import app.player2.PlayerBridge
import app.web.WebBridge
import cache.IntArrayUtils
import com.jwplayer.pub.api.media.adaptive.QualityLevel
import com.jwplayer.pub.api.media.audio.AudioTrack
import com.jwplayer.pub.api.media.captions.Caption
import com.ixtenix.talkingtomtimerush.R
import kotlin.jvm.internal.m0_2
import org.json.JSONArray
import sparse.CompactMapTombstone
import java.util.LinkedList

class MediaTrackController(
    private var player: ExoPlayerController,
    private val bridge: PlayerBridge,
    private val playerId: String,
    private val captionsController: PlaybackSession,
    contextProvider: ContextProvider,
    private val handler: Handler
) {
    var enabled = false
    val qualityLevels = LinkedList<QualityLevel>()
    val audioTracks = LinkedList<AudioTrack>()
    /**
     * Slot 0 is quality and slot 1 is audio; -1 means nothing is selected yet.
     */
    val selectedIndices = intArrayOf(-1, -1)
    private val qualityLevelMapper = QualityLevelMapper()
    private val audioTrackMapper = AudioTrackMapper()
    var retryCount = 0
    private val autoLabel = (contextProvider.context as Context).getString(R.string.jwplayer_auto)
    private val unknownLabel =
        (contextProvider.context as Context).getString(R.string.jwplayer_unknown_audiotrack)

    companion object {
        val excludedCodecs: ArrayList<String> =
            object : ArrayList<String>() {}.apply {
                add("opus")
            }
    }

    fun findMatchingQuality(trackInfo: t_2): QualityLevel? {
        for (qualityLevel in qualityLevels) {
            if (qualityLevel.g == trackInfo.u && qualityLevel.f == trackInfo.v) {
                // Prefers h when positive and falls back to i, e.g. h=0, i=128000 compares against
                // 128000.
                val inputBitRate =
                    if (trackInfo.h > 0) trackInfo.h else trackInfo.i
                if (qualityLevel.d == inputBitRate) return qualityLevel
            }
        }
        return null
    }

    fun selectTrack(
        trackType: Int,
        trackIndex: Int,
    ) {
        // Quality indices at or past the end of the list are ignored.
        if (trackType == 0 && qualityLevels.size > trackIndex) {
            val qualityTrackIndex = qualityLevels[trackIndex].b
            player.selectTrack(0, qualityTrackIndex)
            // The quality slot stores the player's track index, while the audio slot stores the
            // list position.
            selectedIndices[0] = qualityTrackIndex
            val qualityLevelsJson = qualityLevelMapper.toJsonArray(qualityLevels)
            (bridge.target as WebBridge).callJs(
                "'qualityChanged'",
                "'$playerId'",
                qualityLevelsJson.toString(),
                trackIndex.toString()
            )
            // A level whose player index is -1 gets no visual-quality event.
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
            // If no player track matches on language and codec, the list position is used as the
            // player index.
            var qualityIndex = trackIndex
            var i = 0
            while (i < audioTracks2.size) {
                val audioTrackInfo = (audioTracks2[i] as t_2)
                if (audioTrack.c == audioTrackInfo.d &&
                    audioTrack.d ==
                    audioTrackInfo.n.replace("audio/", "")
                ) {
                    qualityIndex = i
                    break
                } else {
                    i++
                }
            }
            player.selectTrack(1, qualityIndex)
            selectedIndices[1] = trackIndex
        } else if (trackType == 2) {
            if (trackIndex >= 0 && trackIndex < captionsController.captions.size) {
                captionsController.selectedIndex = trackIndex
                val captionsPlayer = captionsController.player
                // Caption entry 0 turns captions off and deselects the player track with -1.
                if (trackIndex == 0) {
                    captionsPlayer.captionsEnabled = false
                    captionsController.currentLabel =
                        (captionsController.contextProvider.context as Context).getString(R.string.jwplayer_off)
                    captionsPlayer.selectTrack(2, -1)
                } else {
                    // Sparse lookup of the player track for this caption, -1 when absent
                    var trackValue: Any? = -1
                    val trackIndices = captionsController.trackIndices
                    val position =
                        IntArrayUtils.binarySearch(trackIndices.size, trackIndex, trackIndices.keys)
                    if (position >= 0) {
                        val storedValue = trackIndices.values[position]
                        // A tombstoned slot counts as absent, so the track stays -1.
                        if (storedValue !== CompactMapTombstone.DELETED) {
                            trackValue = storedValue
                        }
                    }
                    captionsController.trackIndex = trackValue as Int?
                    captionsController.currentLabel =
                        (captionsController.captions[trackIndex] as Caption).d
                    captionsPlayer.selectTrack(2, captionsController.trackIndex)
                    captionsPlayer.captionsEnabled = true
                }
                captionsController.listener.onTrackSelected(captionsController.selectedIndex)
            }
        }
    }

    fun updateAudioTracks(audioTrackDetails: ArrayList<t_2>) {
        val audioFormat = player.player.audioFormat
        var audioTrackIndex = 0
        if (audioFormat != null) {
            var i = 0
            while (i < audioTrackDetails.size) {
                val trackInfo = audioTrackDetails[i]
                // The first track matching the current format on every listed field wins; with no
                // match the index stays 0.
                if (trackInfo.h == audioFormat.h &&
                    trackInfo.i == audioFormat.i &&
                    trackInfo.G == audioFormat.G &&
                    trackInfo.a_5 == audioFormat.a_5 &&
                    trackInfo.b == audioFormat.b &&
                    trackInfo.k == audioFormat.k &&
                    trackInfo.n == audioFormat.n &&
                    trackInfo.d == audioFormat.d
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
                    // The count is kept across calls and not reset here, so later calls skip the
                    // delay once it reaches 2.
                    retryCount++
                    updateAudioTracks(audioTrackDetails)
                },
                200
            )
            return
        }
        // Once retries are used up with the format still unknown, the first track is reported as
        // selected.
        player.audioTrack = audioTrackIndex
        selectedIndices[1] = audioTrackIndex
        audioTracks.clear()
        // Positions here index audioTrackDetails; excluded tracks are dropped afterwards, so later
        // audioTracks positions shift by one for each track dropped before them.
        for (i in 0..<audioTrackDetails.size) {
            val trackInfo = audioTrackDetails[i]
            var audioTrackTitle = trackInfo.b
            // Untitled tracks fall back to the unknown label combined with d, else a_5, else the
            // plain label.
            if (audioTrackTitle == null) {
                audioTrackTitle = unknownLabel
                if (trackInfo.d != null) {
                    audioTrackTitle = m0_2.b(trackInfo.d, audioTrackTitle)
                } else if (trackInfo.a_5 != null) {
                    audioTrackTitle = trackInfo.a_5
                }
            }
            val track =
                AudioTrack(
                    audioTrackTitle,
                    trackInfo.d,
                    trackInfo.n.replace("audio/", ""),
                    i == audioTrackIndex,
                    true
                )
            // Tracks whose k is listed in excludedCodecs are kept out of the list and the JSON
            // sent to the page.
            if (!excludedCodecs.contains(trackInfo.k)) {
                audioTracks.add(track)
            }
        }
        val audioTracksJson = JSONArray()
        for (audioTrack in audioTracks) {
            audioTracksJson.put(audioTrackMapper.toJson(audioTrack))
        }
        val selectedIndex = selectedIndices[1]
        (bridge.target as WebBridge).callJs(
            "'audioTracks'",
            "'$playerId'",
            audioTracksJson.toString(),
            selectedIndex.toString()
        )
    }
}
