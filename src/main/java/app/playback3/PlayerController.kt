package app.playback3

import app.event.IndexedEvent
import app.event.IntEvent
import app.event.PlaylistItemEvent
import app.listener2.AuctionRegistry
import app.listener2.PlaybackEventListener
import app.listener2.SeekStartListener
import app.player.control.EditionGatedPlayer
import app.player.control.PlayerStateTracker
import app.related.RelatedClickPayload
import app.related.RelatedData
import app.reason.PlayReasons
import com.jwplayer.a.g_2
import com.jwplayer.api.b.a.t_2
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Sends playback commands to the web player through [playerBridge].
 *
 * @param  playerBridge - runs the javascript commands
 * @param  playerState - the player's state, read for positions and updated with the loaded config
 * @param  castManager - an optional [g_2] that also gets the playback rate
 * @param  eventContext - the [RelatedData] used when an item is played from the related feed
 */
class PlayerController(
        val playerBridge: EditionGatedPlayer,
        val playerState: PlayerStateTracker,
        val castManager: g_2?,
        val eventContext: RelatedData): PlaybackEventListener,
                                        AuctionRegistry, SeekStartListener {

    /** Set while a seek is in progress; seeks are ignored meanwhile. */
    var ignoreSeek: Boolean = false

    /**
     * Seeks to [pos], bounded by [PlayerStateTracker.bufferedPosition]: below it when that
     * value is negative, above it otherwise.
     */
    fun seek(pos: Double) {
        // Seeks are dropped from onSeekStarted until onSeekDone or onBufferingDone clears the
        // flag.
        if (ignoreSeek) {
            return
        }
        val bufferedVal: Double = playerState.bufferedPosition
        // With a bufferedPosition of 40, a request for 55 seeks to 40. With -30, a request for -45
        // seeks to -30.
        val command: String = "playerInstance.seek(${if (bufferedVal < 0) max(pos, bufferedVal) else min(pos, bufferedVal)});"
        playerBridge.invokeGated(command, true, *arrayOf())
    }

    /**
     * Reports the play event for [item], then loads it as a single-item playlist and plays it.
     *
     * @param  item - the item to play
     * @param  index - sent as the item's position
     * @param  autoPlayTimer - sent as the autoplay timer
     */
    fun playItem(item: PlaylistItem, index: Int, autoPlayTimer: Int) {
        val clickPayload = eventContext.clickPayload
        val feedData = eventContext.feedData
        val feedKey = eventContext.feedKey
        val pcc: t_2 = kotlin.jvm.internal.g_2.z()
        val playItemBridge = JSONObject()

        // A JSONException is only printed. The play event is still sent with whatever fields were
        // put before it.
        try {
            playItemBridge.put("item", pcc.c(item))
            playItemBridge.put("feedData", feedData)
            playItemBridge.put("auto", true)
            playItemBridge.put("autoplaytimer", autoPlayTimer)
            playItemBridge.put("position", index)
            playItemBridge.put("method", "manual")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonPayload = RelatedClickPayload.buildClickPayload(playItemBridge, feedKey)
        // The play event is reported before the item is loaded.
        clickPayload.eventSender.send("play", jsonPayload)

        val itemArr = ArrayList<PlaylistItem>()
        itemArr.add(item)

        val configBuilder = PlayerConfig.b_2()
        configBuilder.k = itemArr
        configBuilder.n = eventContext.relatedConfig
        val playerConfig = configBuilder.a()

        // The stored config holds only this item and the related config. It is set before the load
        // command runs.
        playerState.config = playerConfig

        val javascriptLoad = "playerInstance.load(" + kotlin.jvm.internal.g_2.z().c(item).toString() + ");"
        playerBridge.invokeGated(javascriptLoad, true, *arrayOf())

        val javascriptPlay = "playerInstance.play(true);"
        // This runs after the load command, so play applies to the newly loaded item.
        playerBridge.invokeGated(javascriptPlay, true)
    }

    fun play() {
        val command: String = "playerInstance.play(true);"
        playerBridge.invokeGated(command, true, *arrayOf())
    }

    fun pause() {
        val command: String = "playerInstance.pause(true);"
        playerBridge.invokeGated(command, true, *arrayOf())
    }

    fun pauseWithReason(reason: Int) {
        // Locale.US keeps the lower-casing independent of the device locale.
        val reasonStr = PlayReasons.pauseName(reason).lowercase(Locale.US)
        val command: String = "playerInstance.pause({'reason':'$reasonStr'});"
        playerBridge.invokeGated(command, true, *arrayOf())
    }

    fun playWithReason() {
        val reason = PlayReasons.name(2).lowercase(Locale.US)
        val command = "playerInstance.play({'reason':'$reason'});"
        playerBridge.invokeGated(command, true, *arrayOf())
    }

    /** Seeks 15 seconds forward. */
    fun fastForward() {
        val bufferedVal: Double = playerState.bufferedPosition
        var currentTime: Double = playerState.position
        // With position 100 and bufferedPosition 120, this seeks to 115. From 110 the target is
        // 125, which seek limits to 120.
        currentTime += 15.0
        val highestPossibleValue: Double = bufferedVal
        if (bufferedVal < 0) {
            seek(if (currentTime <= 0) currentTime else highestPossibleValue)
        } else {
            seek(if (currentTime >= 0) currentTime else 0.0)
        }
    }

    /** Seeks 15 seconds back. */
    fun rewind() {
        val bufferedVal: Double = playerState.bufferedPosition
        var currentTime: Double = playerState.position
        // From position 10 the target is -5, which the branch below raises to 0 when
        // bufferedPosition is not negative.
        currentTime -= 15.0
        val highestPossibleValue: Double = bufferedVal
        if (bufferedVal < 0) {
            seek(if (currentTime <= 0) currentTime else highestPossibleValue)
        } else {
            seek(if (currentTime >= 0) currentTime else 0.0)
        }
    }

    fun setPlaybackRate(rate: Float) {
        val command: String = "playerInstance.setPlaybackRate(${rate});"
        playerBridge.invokeGated(command, true)

        if (castManager != null) {
            // The rate goes to the cast session only when castManager.a() returns true.
            if (castManager.a()) {
                castManager.a.a(rate.toDouble())
            }
        }
    }

    override fun onSeekStarted(eventType: IndexedEvent){
        ignoreSeek = true
    }

    override fun onBufferingDone(eventType: PlaylistItemEvent){
        ignoreSeek = false
    }

    override fun onSeekDone(eventType: IntEvent){
        ignoreSeek = false
    }

}
