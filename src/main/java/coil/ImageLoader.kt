/*
 * Declares an image loader that enqueues requests or suspends on them, and exposes its memory
 * cache and component registry. Builder collects settings, and build passes them to c_2. The
 * memory cache, disk cache and call factory are wrapped in lazy values, so none of them is created
 * until first read. The memory cache is sized from the app's memory class and the disk cache from
 * the size of its volume.
 */
package coil

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.StatFs
import androidx.core.content.ContextCompat
import coil.memory.MemoryCache
import coil.request.ImageRequest

interface ImageLoader {
    fun enqueue(request: ImageRequest): u3.e_2

    suspend fun execute(request: ImageRequest): u3.i_2

    val memoryCache: MemoryCache?

    val components: ComponentRegistry

    class Builder(context: Context) {
        /**
         * Only the application context is kept, not the context that was passed in.
         */
        val context: Context = context.applicationContext
        var defaults: u3.c_2 = z3.g_2.a
        var diskCache: Lazy<m3.b_2>? = null
        var componentRegistry: ComponentRegistry? = null
        var options: z3.m_2 = z3.m_2()

        fun build(): ImageLoader {
            val context = context
            val defaults = defaults
            val memoryCache = lazy {
                // Share of the app's memory class given to the memory cache
                var percent = 0.2
                try {
                    val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                    // Low-RAM devices get 15%; if the service lookup throws, the 20% share stays.
                    if (activityManager.isLowRamDevice) {
                        percent = 0.15
                    }
                } catch (e: Exception) {
                }
                val weakMemoryCache = coil.memory.e_2()
                var maxSize = 0
                if (percent > 0.0) {
                    // 256 MB is used when the memory class cannot be read.
                    var memoryClassMegabytes = 256
                    try {
                        val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                        val isLargeHeap = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                        memoryClassMegabytes =
                            if (isLargeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
                    } catch (e: Exception) {
                    }
                    val bytesPerUnit = 1024.0
                    // Example: 20% of a 256 MB class is 0.2 × 256 × 1024 × 1024 = 53,687,091.2,
                    // truncated to 53,687,091 bytes. Double.toInt saturates at Int.MAX_VALUE
                    // rather than wrapping.
                    maxSize = (percent * memoryClassMegabytes * bytesPerUnit * bytesPerUnit).toInt()
                }
                // With the fixed shares above, maxSize is zero only when the memory class reads as
                // 0, which selects a_2 instead of the sized d_2. Both are given the same weak
                // cache that c_2 also receives.
                val strongMemoryCache: coil.memory.f_2 =
                    if (maxSize > 0) coil.memory.d_2(maxSize, weakMemoryCache) else coil.memory.a_2(weakMemoryCache)
                coil.memory.c_2(strongMemoryCache, weakMemoryCache)
            }
            // A supplied disk cache is used as is. Otherwise the lazy reads and writes z3.q_2.b
            // inside a block synchronized on z3.q_2.a, so once one build has stored a cache there,
            // later builders in the process reuse that object without recomputing size or
            // directory.
            val diskCache: Lazy<m3.b_2> = diskCache ?: lazy {
                synchronized(z3.q_2.a) {
                    var cache: m3.b_2? = z3.q_2.b
                    if (cache == null) {
                        val fileSystem = ey.n_2.a
                        var maxSize = 10485760L
                        val dispatcher = yw.g0_2.d
                        val directory = z3.h_2.d(context).resolve("image_cache")
                        val path: ey.d0_2? = ey.d0_2.get(directory)
                        // If the directory cannot be turned into a path, the lazy throws on first
                        // read.
                        if (path == null) {
                            throw IllegalStateException("directory == null")
                        }
                        try {
                            // Examples: a 64 GB volume gives about 1.3 GB, cut to 250 MB, and a
                            // 200 MB volume gives 4 MB, raised to 10 MB. If creating or statting
                            // the directory throws, maxSize stays at 10 MB.
                            val file = path.k()
                            file.mkdir()
                            val stats = StatFs(file.absolutePath)
                            // About 2% of the volume, kept between 10 MB and 250 MB
                            maxSize = (stats.blockCountLong * 0.02 * stats.blockSizeLong).toLong()
                                .coerceIn(10485760L, 262144000L)
                        } catch (e: Exception) {
                        }
                        cache = m3.e_2(maxSize, path, fileSystem, dispatcher)
                        z3.q_2.b = cache
                    }
                    cache
                }
            }
            val callFactory = lazy { qx.d0_2() }
            val eventListenerFactory = j3.c_2.c
            // Without a registry from components, an empty ComponentRegistry is used.
            val componentRegistry = componentRegistry ?: ComponentRegistry()
            val options = options

            return c_2(
                context,
                defaults,
                memoryCache,
                diskCache,
                callFactory,
                eventListenerFactory,
                componentRegistry,
                options
            )
        }

        /**
         * The registry is built right away from body, and each call replaces the previous one.
         */
        fun components(
            body: ComponentRegistry.Builder.() -> Unit
        ): Builder = apply {
            this.componentRegistry = ComponentRegistry.Builder().apply(body).build()
        }

        /**
         * Always throws without running body.
         */
        fun componentRegistry(body: ComponentRegistry.Builder.() -> Unit): Builder =
            throw IllegalStateException("Unsupported")
    }
}
