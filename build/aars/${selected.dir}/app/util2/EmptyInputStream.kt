package app.util2

import java.io.InputStream

class EmptyInputStream : InputStream() {
    /**
     * Every read sees end of stream at once, including the inherited bulk reads.
     */
    override fun read() = -1
}
