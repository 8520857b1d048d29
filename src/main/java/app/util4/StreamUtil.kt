package app.util4

import java.io.OutputStream

object StreamUtil {
    /** Runs [block] on [stream] and closes it, also when the block throws. */
    inline fun write(stream: OutputStream, block: (OutputStream) -> Unit) = stream.use(block)
}
