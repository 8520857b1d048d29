/*
 * Fills a new Okio Buffer through the body's writeFrom, with use closing the body afterwards, even
 * on failure.
 */
package coil3.network.internal

import app.ads.config.ResponseBody as NetworkResponseBody
import okio.Buffer

internal suspend fun NetworkResponseBody.readBuffer(): Buffer {
    val buffer = Buffer()
    use { it.writeFrom(buffer) }
    return buffer
}
