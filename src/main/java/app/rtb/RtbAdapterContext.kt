/*
 * Carries an optional AppServices and Context for RTB calls. When a cached endpoint is set,
 * endpoints returns it as a one-item list; otherwise it returns the tags fetched from the
 * legislation service, or null.
 */
package app.rtb

import android.content.Context
import app.ads.overlay.AppServices

class RtbAdapterContext(
    private val adConfig: AppServices?,
    val context: Context?
) {
    var endpointsCache: String? = null

    val endpoints: List<String>?
        get() {
            return endpointsCache?.let { listOf(it) } ?: adConfig?.legislationService
                ?.getTags("hBUs")
        }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
