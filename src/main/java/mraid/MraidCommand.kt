/*
 * Models the MRAID calls sent into the ad's web view, where each subclass renders itself as a
 * JavaScript snippet through toScript from string templates over its fields. Only OpenUrl passes
 * outside text through escaping: its URL is percent-decoded and then escaped for a single-quoted
 * literal by the private helpers below.
 */
package mraid

import java.io.ByteArrayOutputStream

sealed class MraidCommand {

    abstract fun toScript(): String

    class SetSupports(
        val sms: Boolean = false,
        val tel: Boolean = false,
        val calendar: Boolean = false,
        val storePicture: Boolean = false,
        val inlineVideo: Boolean = false
    ) : MraidCommand() {
        override fun toScript(): String =
                "mraid.setSupports($sms,$tel,$calendar,$storePicture,$inlineVideo);"
    }

    class SetScreenSize(val screenMetrics: PlacementSizeCalculator) : MraidCommand() {
        /**
         * Max size is always set equal to the screen size, both taken from the calculator's width
         * and height.
         */
        override fun toScript(): String = """
            mraid.setScreenSize(${screenMetrics.width},${screenMetrics.height});
            mraid.setMaxSize(${screenMetrics.width},${screenMetrics.height});
        """.trimIndent()
    }

    class SetPlacementType(val placement: PlacementType2) : MraidCommand() {
        override fun toScript(): String = "mraid.setPlacementType('${placement.name}');"
    }

    data object SetReadyEvent : MraidCommand() {
        override fun toScript(): String = "mraid.fireReadyEvent();"
    }

    class ExposureChange(val hasFocus: Boolean, val metrics: PlacementSizeCalculator) :
            MraidCommand() {
        /**
         * Exposure is 100 with focus and 0 without, over a rectangle at 0,0 of the metrics' size;
         * with focus at 320 by 480 this yields fireExposureChangeEvent(100,0,0,320,480, null).
         */
        override fun toScript(): String = """
            mraid.fireExposureChangeEvent(${if (hasFocus) 100 else 0},0,0,${metrics.width},${metrics.height}, null)
        """.trimIndent()
    }

    class StateChange(val state: ViewState) : MraidCommand() {
        /**
         * The enum constant's name is lowercased before it is quoted, so a constant named FOO is
         * sent as 'foo'.
         */
        override fun toScript(): String = "mraid.fireStateChangeEvent('${state.name.lowercase()}');"
    }

    class ViewableChange : MraidCommand() {
        /**
         * Fixed at true, so this command can only report the ad as viewable.
         */
        val viewable = true

        override fun toScript(): String = "mraid.fireViewableChangeEvent($viewable);"
    }

    class OpenUrl(val url: String) : MraidCommand() {
        /**
         * Decoding runs before escaping, so encoded quotes and line breaks still end up escaped in
         * the literal; for example %27 decodes to ' and is then written as \'.
         */
        override fun toScript(): String = "mraid.open('${escapeJsString(percentDecode(url))}');"
    }

    class SetLogLevel(val debug: Boolean) : MraidCommand() {
        override fun toScript(): String =
                "mraid.logLevel = mraid.LogLevelEnum.${if (debug) "DEBUG" else "NONE"};"
    }

    class AudioVolumeChange(val volume: Int) : MraidCommand() {
        override fun toScript(): String = "mraid.fireAudioVolumeChangeEvent($volume)"
    }
}

/**
 * Collects consecutive %XX escapes as bytes and decodes each run as UTF-8, so a multibyte
 * character split across escapes comes out whole; a%C3%A9b gives a, é, b. Malformed byte runs
 * become replacement characters.
 */
private fun percentDecode(value: String): String {
    val sb = StringBuilder(value.length)
    val bytes = ByteArrayOutputStream()
    var i = 0
    while (i < value.length) {
        // hi is -1 unless this is a % followed by a hex digit; lo then requires a second hex
        // digit.
        val hi = if (value[i] == '%' && i + 2 < value.length) Character.digit(value[i + 1], 16) else -1
        val lo = if (hi >= 0) Character.digit(value[i + 2], 16) else -1
        if (lo >= 0) {
            // For %2F the byte is 2*16+15 = 47.
            bytes.write(hi * 16 + lo)
            i += 3
            continue
        }
        // Pending bytes are flushed before each plain character, which keeps the output in input
        // order.
        if (bytes.size() > 0) {
            sb.append(bytes.toString("UTF-8"))
            bytes.reset()
        }
        sb.append(value[i])
        i++
    }
    // Flushes bytes still pending when the string ends in an escape.
    if (bytes.size() > 0) sb.append(bytes.toString("UTF-8"))
    return sb.toString()
}

private fun escapeJsString(value: String): String {
    val sb = StringBuilder(value.length)
    for (c in value) {
        when (c) {
            '\\' -> sb.append("\\\\")
            '\'' -> sb.append("\\'")
            '"' -> sb.append("\\\"")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\u2028', '\u2029', '<', '>' -> sb.append(String.format("\\u%04x", c.code))
            else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
        }
    }
    return sb.toString()
}
