package app.util2

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.FileLock

fun <T> FileInputStream.readLocked(delegate: (input: InputStream) -> T): T {
    var lock: FileLock? = null
    return try {
        // Shared lock over the whole file: readers proceed together while writers wait.
        lock = this.channel.lock(0, Long.MAX_VALUE, true)
        delegate(this)
    } finally {
        // Release errors are swallowed so they never replace the delegate's result or exception.
        runCatching { lock?.release() }
    }
}

fun <T> FileOutputStream.writeLocked(delegate: (output: OutputStream) -> T): T {
    var lock: FileLock? = null
    return try {
        // Exclusive lock on the whole file; blocks until other locks are released.
        lock = this.channel.lock()
        delegate(this)
    } finally {
        runCatching { lock?.release() }
    }
}
