package io

import java.io.InputStream
import java.io.OutputStream

/** Stream helpers of the promo news code. */
object StreamUtils {
    /** Copies all of [input] to [output], then closes both. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream) {
        input.use { source -> output.use { target -> source.copyTo(target) } }
    }
}
