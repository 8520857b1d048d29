package app.util4

import java.io.InputStream

/**
 * Stream with no data: every read reports end of stream at once.
 */
class EmptyInputStream : InputStream() {
    override fun read(): Int = -1
}
