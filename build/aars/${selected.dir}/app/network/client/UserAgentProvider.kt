package app.network.client

import android.content.Context
import android.webkit.WebSettings

/**
 * Provides the default User-Agent string for HTTP requests.
 *
 * The user agent is obtained from the system's default web settings.
 */
internal object UserAgentProvider {

    /**
     * Returns the default user agent string of the system.
     *
     * The user agent is fetched using [WebSettings.getDefaultUserAgent], falling back
     * to the `http.agent` system property. Returns an empty string if unavailable.
     *
     * @param context The application or activity context
     * @return The default user agent string, or an empty string if unavailable
     */
    fun getUserAgent(context: Context): String {
        val defaultUserAgent = WebSettings.getDefaultUserAgent(context)

        // A value with control or non-ASCII characters is rejected so it can be sent as a header
        // value.
        if (defaultUserAgent != null && defaultUserAgent.isPrintableAscii()) {
            return defaultUserAgent
        }
        // Fallback to an Android default User Agent
        val fallback = System.getProperty("http.agent")
        // Empty string when neither source gives a printable value.
        return if (fallback != null && fallback.isPrintableAscii()) {
            fallback
        } else ""
    }

    // Tab or printable ASCII characters only
    private fun String.isPrintableAscii(): Boolean {
        // An empty string passes, so an empty user agent is returned as is.
        return all { char ->
            val code = char.code
            // 0x09 is tab and 0x20..0x7E runs from space to tilde. An accented letter or a newline
            // fails.
            code == 0x09 || code in 0x20..0x7E
        }
    }
}
