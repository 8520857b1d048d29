package app.player2

import app.player.control.JsEvaluator
import app.player.control.LoadState
import com.jwplayer.pub.api.media.adaptive.QualityLevel
import jsbridge.WebBridge
import kotlin.jvm.internal.g_2
import org.json.JSONArray
import app.mapper.QualityLevelMapper
import scripting.ScriptCallback

/**
 * Pushes player state between the native side and the JS layer.
 * [bridge] is a [JsEvaluator] for [setCurrentQuality] and a [WebBridge] for the notify methods.
 */
class PlayerBridge(val bridge: Any) {

    /** Switches the JS player to the quality level at [index]. */
    fun setCurrentQuality(index: Int) {
        (bridge as JsEvaluator).evaluate(
            "playerInstance.setCurrentQuality($index);", true, emptyArray<ScriptCallback>(),
        )
    }

    /** Push the currently-seekable range to JS. */
    fun notifySeekableRangeChanged(playerId: String, minSeconds: Double, maxSeconds: Double) {
        (bridge as WebBridge).dispatchEventWithThreeArgs(
            "'seekableRangeChanged'", "'$playerId'", minSeconds.toString(), maxSeconds.toString(),
        )
    }

    /** Forward the serialized load state to JS. */
    fun notifyState(playerId: String, state: LoadState) {
        (bridge as WebBridge).dispatchEventWithTwoArgs("'state'", "'$playerId'", "'$state'")
    }

    /** Forward the available quality levels to JS. */
    fun notifyQualityLevels(playerId: String, levels: JSONArray) {
        (bridge as WebBridge).dispatchEventWithThreeArgs("'qualityLevels'", "'$playerId'", levels.toString(), "0")
    }

    /**
     * Forward the currently active visual quality level to JS.
     *
     * @param isAuto `true` sends "auto", `false` sends "manual".
     */
    fun notifyVisualQuality(
        playerId: String,
        isAuto: Boolean,
        qualityLevel: QualityLevel,
        currentLabel: String,
    ) {
        (bridge as WebBridge).dispatchEventWithFourArgs(
            "'visualQuality'",
            "'$playerId'",
            "'${if (isAuto) "auto" else "manual"}'",
            QualityLevelMapper.toJson(qualityLevel).toString(),
            "'${currentLabel}'",
        )
    }

    /** Current wall-clock time in milliseconds. */
    fun now(): Long {
        // Each method casts bridge to a different type, so one instance serves only the methods
        // that match its runtime type. This cast is a safe one, so a bridge of any type returns the
        // time; the result is unused and the time does not depend on it.
        bridge as? g_2
        // Wall-clock time can jump when the device clock is changed, so differences between two
        // calls may be negative.
        return System.currentTimeMillis()
    }
}
