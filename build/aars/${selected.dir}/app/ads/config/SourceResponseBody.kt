package app.ads.config

import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

data class SourceResponseBody(val source: BufferedSource) : ResponseBody {
    override fun close() {
        source.close()
    }

    override fun writeTo(fileSystem: FileSystem, path: Path) {
        // use closes only the file sink; the drained source still needs close().
        fileSystem.sink(path).buffer().use(source::readAll)
    }

    override fun writeFrom(sink: BufferedSink) {
        source.readAll(sink)
    }
}
