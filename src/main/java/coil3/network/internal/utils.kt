package coil3.network.internal

import coil3.network.NetworkResponseBody
import okio.Buffer

internal suspend fun NetworkResponseBody.readBuffer(): Buffer {
    val buffer = Buffer()
    // use closes the body even when writeTo throws.
    use { it.writeTo(buffer) }
    return buffer
}
