/*
 * Fetches videos, images and text for ad callers, and maps a URL to a file name in the local
 * cache. The public suspend methods switch to the IO dispatcher and hand each request to loadAsync
 * together with a transformer that turns the fetched file into a Uri, a Bitmap or a String.
 * loadAsync wraps the listener in a LoadContinuation, builds a Loader and schedules its Task on
 * the shared Loader.executor. Stream URLs skip the Loader and are only parsed, and the result is
 * delivered on the main dispatcher.
 */
package repository

import peldero.AdController
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import app.ads6.AdLifecycleScope
import app.icons.DispatcherProvider
import app.icons.PromoHost
import app.loader.FileCache
import app.loader.Loader
import app.request.AuctionRegistry
import app.request.ImageRequest
import app.request.Result
import app.util6.parseUri
import app.web.WebLoader
import kotlinx.coroutines.withContext
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class RepositoryImpl(context: Context, private val coroutineScope: AdLifecycleScope, private val coroutineDispatchers: DispatcherProvider) : Repository {
    /**
     * Holding the application context keeps this long-lived repository from retaining a
     * shorter-lived context such as an Activity.
     */
    private val context: Context = context.applicationContext

    /**
     * Names the file after the URL: the UTF-8 bytes are hashed with MD5, and the hash's absolute
     * value is written in base 36. For example, a hash value of -35 becomes 35 and then "z".
     * Returns null when MD5 is unavailable or FileCache has no directory.
     */
    fun getCacheFile(url: String): File? {
        var cacheFileName: String? = null
        var hash: BigInteger? = null
        var file: File? = null

        val digest: MessageDigest? = try {
            MessageDigest.getInstance("MD5")
        } catch (ignored: NoSuchAlgorithmException) {
            null
        }

        if (digest != null) {
            digest.update(url.toByteArray())
            // BigInteger(byte[]) reads the digest as a signed two's-complement number, so it can
            // be negative, which is why abs() is applied before formatting.
            hash = BigInteger(digest.digest())
        }

        if (hash != null) {
            cacheFileName = hash.abs().toString(36)
        }

        // Also covers the null name left behind when no digest could be made.
        if (!TextUtils.isEmpty(cacheFileName)) {
            val dir = FileCache.getCacheDir(context)
            if (dir != null) {
                file = File(dir, cacheFileName)
            }
        }
        return file
    }

    /**
     * Suspends the caller until the listener has run on the main dispatcher.
     */
    private suspend fun <T> callSuccess(listener: Repository.Listener<T>, result: T) {
        withContext(coroutineDispatchers.main()) {
            listener.onSuccess(result)
        }
    }

    private suspend fun <T> callError(listener: Repository.Listener<T>, result: Result) {
        withContext(coroutineDispatchers.main()) {
            listener.onError(result)
        }
    }

    private fun <T> loadAsync(url: String, transformer: Loader.Transformer<T>, listener: Repository.Listener<T>, result: Result) {
        val continuation = LoadContinuation(listener, result, coroutineScope, coroutineDispatchers)
        val loader = Loader<T>(url, HashMap(), HashMap(), transformer, continuation)
        val executor = Loader.executor
        // Drop a task still queued on the previously used executor before scheduling a new one
        val previousExecutor = loader.currentExecutor
        val previousTask = loader.currentTask
        if (previousExecutor != null && previousTask != null) {
            previousExecutor.remove(previousTask)
        }
        loader.currentTask = null
        loader.currentExecutor = executor
        // The task is stored in currentTask before execute, so a later scheduling pass can find it
        // and remove it from the executor.
        val task = loader.Task()
        loader.currentTask = task
        // If execute throws, for example because the task is rejected, the error goes to the
        // loader's error path and does not reach the suspend caller.
        try {
            executor.execute(task)
        } catch (e: Throwable) {
            loader.notifyError(Result.fromThrowable(e))
        }
    }

    /**
     * Hands the listener, scope and dispatchers to BaseLoader and keeps the Result passed in by
     * loadAsync.
     */
    private class LoadContinuation<T>(listener: Repository.Listener<T>, private val result: Result, coroutineScope: AdLifecycleScope, coroutineDispatchers: DispatcherProvider) :
        BaseLoader<T>(listener, coroutineScope, coroutineDispatchers)

    private abstract class BaseLoader<T>(private val listener: Repository.Listener<T>, private val coroutineScope: AdLifecycleScope, private val coroutineDispatchers: DispatcherProvider)

    /**
     * Yields a file Uri only for a downloaded file that exists and has at least one byte. Anything
     * else gives null, and a failure in Uri.fromFile is reported through PromoHost before
     * returning null.
     */
    private class UriTransformer(context: Context, dir: File) : Loader.FileTransformer(context, dir) {
        override fun transform(input: Any): Any? {
            val file = input as File
            return if (file.exists() && file.length() > 0) {
                try {
                    Uri.fromFile(file)
                } catch (e: Throwable) {
                    PromoHost.report(e)
                    return null
                }
            } else {
                null
            }
        }
    }

    private class BitmapDecoder(context: Context, dir: File, private val options: BitmapFactory.Options) : Loader.FileTransformer(context, dir) {
        override fun transform(input: Any): Any? {
            val file = input as File
            val options = options
            var bitmap: Bitmap? = null

            // A throwable from exists(), such as a SecurityException, becomes null, so the file is
            // treated as missing.
            val ok: Boolean? = try {
                file.exists()
            } catch (ignored: Throwable) {
                null
            }

            if (ok == true && file.length() > 0) {
                try {
                    // decodeFile can also return null on its own for undecodable data, so the
                    // method may return null even after a successful read.
                    bitmap = BitmapFactory.decodeFile(file.path, options)
                } catch (ignored: Throwable) {
                }
            }
            return bitmap
        }
    }

    /**
     * Runs on the IO dispatcher so that building and scheduling the load stays off the caller's
     * thread.
     */
    override suspend fun getVideo(request: AuctionRegistry, listener: AdController.Listener) {
        // IO
        withContext(coroutineDispatchers.io()) {
            loadVideo(listener, request)
        }
    }

    /**
     * Nothing is downloaded here; the URL is only parsed. Any parse failure leads to an error
     * Result that includes the original URL.
     */
    override suspend fun getVideoFromStream(url: String, listener: AdController.Listener) {
        var videoUri: Uri? = null
        try {
            videoUri = parseUri(url)
        } catch (e: Throwable) {
        }

        if (videoUri != null) {
            callSuccess(listener, videoUri)
        } else {
            callError(listener, Result("Can't parse video stream url - $url"))
        }
    }

    private fun loadVideo(listener: AdController.Listener, request: AuctionRegistry) {
        // The caller always receives progress 0 before the download is scheduled.
        listener.onProgress(0f)
        val l = object : Repository.Listener<Uri> {
            override fun onProgress(progress: Float) {
                listener.onProgress(progress)
            }

            override fun onSuccess(result: Uri?) {
                listener.onSuccess(result)
            }

            override fun onError(result: Result) {
                listener.onError(result)
            }
        }
        // request.destFile must be non-null, otherwise !! throws before any task is created. The
        // cached URL is the one that is fetched.
        loadAsync(request.urlCached, UriTransformer(context, request.destFile!!), l, Result(null, false, false, false))
    }

    override suspend fun getImage(request: ImageRequest, listener: Repository.Listener<Bitmap>) {
        //IO
        withContext(coroutineDispatchers.io()) {
            loadImage(listener, request)
        }
    }

    private fun loadImage(listener: Repository.Listener<Bitmap>, request: ImageRequest) {
        listener.onProgress(0f)
        val l = object : Repository.Listener<Bitmap> {
            override fun onProgress(progress: Float) {
                listener.onProgress(progress)
            }

            override fun onSuccess(result: Bitmap?) {
                listener.onSuccess(result)
            }

            override fun onError(result: Result) {
                listener.onError(result)
            }
        }
        // The caller's ImageRequest provides both the target file and the decode options.
        loadAsync(request.url, BitmapDecoder(context, request.file, request.getOptions()), l, Result(null, false, false, false))
    }

    override suspend fun getString(request: AuctionRegistry, callback: WebLoader.Callback) {
        //IO
        withContext(coroutineDispatchers.io()) {
            loadString(request, callback)
        }
    }

    private fun loadString(request: AuctionRegistry, callback: WebLoader.Callback) {
        // Returns the whole file as text in Kotlin's default UTF-8, and null for a missing or
        // empty file.
        val transformer = object : Loader.FileTransformer(context, request.destFile!!) {
            override fun transform(input: Any): Any? {
                val file = input as File
                return if (file.exists() && file.length() > 0) file.readText() else null
            }
        }
        // The callback goes straight to loadAsync, so this path does not send the initial progress
        // 0 that the video and image paths send.
        loadAsync(request.urlCached, transformer, callback, Result(null, false, false, false))
    }

}
