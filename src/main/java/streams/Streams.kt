package streams

import java.io.Closeable

/**
 * Runs [block] on the stream and closes it afterwards, also when [block] throws.
 */
fun <S : Closeable, R> readStream(stream: S, block: (S) -> R): R = stream.use(block)

fun <S : Closeable, R> writeStream(stream: S, block: (S) -> R): R = stream.use(block)
