/*
 * Fetches a video for playback, keeping a local copy in a cache subdirectory named after the
 * SHA-256 hash of the URL. Each result reaches the caller as a MediaItem passed to onResult on the
 * main thread. A cache hit skips the network. A miss downloads the whole body on the IO dispatcher
 * and writes it to disk. Any failure falls back to a MediaItem that streams the original URL. An
 * existing cache directory is trimmed before lookup, by at most one file per call.
 */
package app.zenvavex

import android.net.Uri
import android.util.Base64
import app.network.client.HttpClientHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.upstream.cache.Cache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import unnamed.LoggerProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import kotlin.math.max

@Suppress("CheckResult")
internal object ZenvaVexHandler {

    suspend fun getMediaItem(
        vastVideoCacheDir: String?,
        url: String,
        userAgent: String,
        onResult: (MediaItem) -> Unit
    ) = withContext(Dispatchers.IO) {
        runCatching {
            // The lambda throws CacheException instead of returning a message, so a null or empty
            // path goes to onFailure and plays from the network.
            require(!vastVideoCacheDir.isNullOrEmpty()) { throw Cache.CacheException("Cache directory is null or empty") }
            val directory = File(vastVideoCacheDir, "o7inventoryRendererCache")
            if (!directory.exists()) {
                directory.mkdirs()
            } else {
                // A freshly created directory is empty, so trimming runs only when the directory
                // already existed.
                trimCacheDirectory(directory)
            }

            val bytes = url.toByteArray()
            // The same URL always hashes to the same file, which is what makes repeated calls hit
            // the cache.
            val md = MessageDigest.getInstance("SHA-256").digest(bytes)
            // The 32-byte digest encodes to 43 characters with no '/' or '+' and no padding, so
            // the result is a valid file name.
            val fileName = Base64.encodeToString(md, Base64.NO_PADDING + Base64.NO_WRAP + Base64.URL_SAFE)
            val file = File(directory, fileName)
            if (!file.exists()) {
                val client = HttpClientHolder.getClient()
                val okHttpRequest = Request.Builder()
                    .addHeader("User-Agent", userAgent)
                    .url(url)
                    .build()
                // This is a blocking call, which is acceptable only because the block runs on
                // Dispatchers.IO.
                val httpResponse = client.newCall(okHttpRequest).execute()
                // Unsuccessful responses and missing bodies both count as a failed download
                val bodyStream = (if (httpResponse.isSuccessful) httpResponse else null)?.body?.byteStream()
                    ?: throw Cache.CacheException("Failed to cache video").also { httpResponse.close() }
                bodyStream.use { stream ->
                    file.parentFile?.mkdirs()
                    file.createNewFile()
                    // A failed copy removes the file, so it is not taken as a cache hit later.
                    try {
                        val buffer =
                            ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, stream.available()))
                        stream.copyTo(buffer)
                        val byteData = buffer.toByteArray()
                        FileOutputStream(file).use { fos -> fos.write(byteData) }
                    } catch (e: Exception) {
                        file.delete()
                        throw e
                    }
                    // This switches to the main thread only after the write completes, so the
                    // player never sees a partly written file.
                    withContext(Dispatchers.Main) {
                        LoggerProvider.getLogger().info("caching")
                        val mediaItem = MediaItem.Builder().setUri(file.absolutePath).build()
                        onResult(mediaItem)
                    }
                }
            } else {
                LoggerProvider.getLogger().info("Using cached video")
                withContext(Dispatchers.Main) {
                    val mediaItem = MediaItem.Builder().setUri(file.absolutePath).build()
                    onResult.invoke(mediaItem)
                }
            }
        }.onFailure {
            // Every exception caught by runCatching ends here, including network, I/O and hashing
            // errors, and each one falls back to the remote URI.
            LoggerProvider.getLogger().info(it.message)
            withContext(Dispatchers.Main) {
                val uri = Uri.parse(url)
                val mediaItem = MediaItem.Builder().setUri(uri).build()
                onResult(mediaItem)
            }
        }
    }

    /**
     * Trims the cache directory if its size exceeds the limit (30 MB).
     * Removes the oldest file in the directory.
     *
     * @param cacheDirectory The directory to trim.
     * @param maxCacheSize The maximum allowed size for the cache (default: 30 MB).
     */
    private fun trimCacheDirectory(cacheDirectory: File, maxCacheSize: Long = 30L * 1024 * 1024) {
        if (!cacheDirectory.isDirectory) {
            LoggerProvider.getLogger().info("Cache path is not a directory")
            return
        }

        // listFiles returns null on an I/O error or a non-directory, and both cases skip trimming.
        val files = cacheDirectory.listFiles()
        if (files.isNullOrEmpty()) return

        // Calculate the total size of the directory
        val totalSize = files.sumOf { it.length() }

        // If the total size exceeds the limit, delete the oldest file
        if (totalSize > maxCacheSize) {
            LoggerProvider.getLogger().info("Cache size exceeded $maxCacheSize bytes. Deleting the oldest file.")
            // Only the single oldest file is removed. With 35 MB cached and a 3 MB oldest file, 32
            // MB remains until later calls trim further.
            val oldestFile = files.minByOrNull { it.lastModified() }
            if (oldestFile != null && oldestFile.delete()) {
                LoggerProvider.getLogger().info("Deleted oldest file: ${oldestFile.name}")
            } else {
                LoggerProvider.getLogger().info("Failed to delete oldest file: ${oldestFile?.name}")
            }
        }
    }
}
