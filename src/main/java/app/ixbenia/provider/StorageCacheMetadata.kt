/*
 * Keeps per-key string metadata in a concurrent map, loaded lazily from a file under dir and
 * written back whole by save(). The get, remove and save extensions run on dispatcher while
 * holding mutex, and the two that change data then call save().
 */
package app.ixbenia.provider

import lx.Provider2
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex

class StorageCacheMetadata(
    val dispatcher: CoroutineDispatcher,
    val dir: Provider2<File>,
) {
    val mutex = Mutex()

    // Loaded from the file written by save()
    internal val data: ConcurrentHashMap<String, Map<String, String>> by lazy {
        val result = ConcurrentHashMap<String, Map<String, String>>()
        val file = File(dir.get(), "StorageCacheMetadata")
        // No file yet means an empty map.
        if (file.exists()) {
            DataInputStream(BufferedInputStream(FileInputStream(file))).use { stream ->
                stream.readShort()
                // The leading short is read and ignored; then a key count, and per key its name, a
                // pair count and the name/value strings.
                repeat(stream.readInt()) {
                    val key = stream.readUTF()
                    val values = HashMap<String, String>()
                    repeat(stream.readInt()) {
                        val name = stream.readUTF()
                        values[name] = stream.readUTF()
                    }
                    result[key] = values
                }
            }
        }
        result
    }

    // Writes to a temp file first, then replaces the metadata file with it
    internal fun save() {
        val stream = DataOutputStream(BufferedOutputStream(FileOutputStream(File(dir.get(), "StorageCacheMetadata.temp"))))
        stream.use {
            // Format version 1, then the layout the loader reads; writeUTF fails on strings over
            // 65535 encoded bytes.
            it.writeShort(1)
            it.writeInt(data.size)
            for ((key, values) in data) {
                it.writeUTF(key)
                it.writeInt(values.size)
                for ((name, value) in values) {
                    it.writeUTF(name)
                    it.writeUTF(value)
                }
            }
        }
        // If renaming fails, an IOException is raised and the previous metadata file is not
        // replaced.
        if (!File(dir.get(), "StorageCacheMetadata.temp").renameTo(File(dir.get(), "StorageCacheMetadata"))) {
            throw IOException("Renaming temp file failed")
        }
    }

    companion object
}
