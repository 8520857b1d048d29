/*
 * Builds the image disk cache in an image_cache folder under the app cache directory, on the IO
 * dispatcher. Its size limit comes from the volume holding that folder.
 */
package app.di2

import android.content.Context
import android.os.StatFs
import diskcache.DiskCache
import diskcache.DiskCacheImpl
import dispatch.DispatcherRequirement
import filesystem.DiskCacheDirectory
import filesystem.FileSystem
import inject.Factory

class DiskCacheModule : Factory<Nothing> {
    override fun get(): Nothing = throw NullPointerException()

    companion object {
        @JvmStatic
        fun provideImageDiskCache(context: Context): DiskCache {
            val fileSystem = FileSystem.instance

            val minDiskCacheSize = 10 * 1024 * 1024L
            var maxDiskCacheSize = minDiskCacheSize

            val dispatcher = DispatcherRequirement.IO

            // If DiskCacheDirectory.get returns null, this throws IllegalStateException and no
            // cache is built.
            val directory = DiskCacheDirectory.get(context.cacheDir.resolve("image_cache"))
                ?: error("directory == null")

            // Set maxDiskCacheSize as 2% of the cache volume's total size with a minimum of 10 MB and maximum of 250 MB
            // If this fails, the default value is used
            try {
                // The folder is created first so that StatFs gets a path that exists. If any
                // exception occurs here, the size stays at the 10 MB minimum.
                val stats = StatFs(directory.file().apply { mkdir() }.absolutePath)
                // The block count times the block size gives the volume's total bytes. For
                // example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes, and 2% of
                // that is 81,920,000.
                val targetSize = (stats.blockCountLong * 0.02 * stats.blockSizeLong).toLong()
                // A 64 GB volume gives about 1.28 GB, which is capped at 250 MB. A 200 MB volume
                // gives about 4 MB, which is raised to 10 MB.
                maxDiskCacheSize = targetSize.coerceIn(minimumValue = minDiskCacheSize, maximumValue = 250 * 1024 * 1024L)
            } catch (_: Exception) {
            }

            return DiskCacheImpl(maxDiskCacheSize, directory, fileSystem, dispatcher)
        }
    }
}
