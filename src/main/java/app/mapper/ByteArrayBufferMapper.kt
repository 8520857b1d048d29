/*
 * Wraps the byte array in a ByteBuffer without copying, so later changes to the array show through
 * the buffer.
 */
package app.mapper

import java.nio.ByteBuffer
import app.request.ImageRequestOptions

class ByteArrayBufferMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(value: ByteArray, options: ImageRequestOptions): ByteBuffer {
        return ByteBuffer.wrap(value)
    }
}
