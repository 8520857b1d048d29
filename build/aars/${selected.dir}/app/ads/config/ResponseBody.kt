package app.ads.config

import okio.BufferedSink
import okio.FileSystem
import okio.Path

/**
 * AutoCloseable so the underlying source can be released after the body is written.
 */
interface ResponseBody : AutoCloseable {
    fun writeTo(fileSystem: FileSystem, path: Path)
    fun writeFrom(sink: BufferedSink)
}
