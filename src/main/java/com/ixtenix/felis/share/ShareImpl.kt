/*
 * Shares screenshots, bitmaps, asset images, text and videos through Android's send chooser. Image
 * paths write the content into a file in the activity's cache directory on `dispatcher`, turn that
 * file into a content Uri with FileProvider, and pass it to startShareIntent. startShareIntent
 * builds an ACTION_SEND intent, opens a chooser and logs an analytics event once the chooser
 * starts. The fire-and-forget methods launch on the injected scope with `context`, and capture or
 * file failures are sent to non-fatal error reporting instead of being thrown. shareVideo hands
 * this instance to ShareVideoJob.
 */
package com.ixtenix.felis.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import app.analytics.RemoteConfigErrorEvent
import app.analytics.SharingEvent
import app.screenshot.SurfaceViewCapturer
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pj.GlSurfaceViewHelper
import app.factory.Analytics
import rm.MediaType
import screenshot.ScreenshotProcessorImpl
import share.ShareVideoJob

/**
 * Both `context` and `dispatcher` are dispatchers: `context` runs launched share work and screen
 * capture, while `dispatcher` runs file and asset I/O.
 */
class ShareImpl(
    internal val activity: FragmentActivity,
    private val scope: CoroutineScope,
    private val context: CoroutineDispatcher,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: Analytics,
    private val screenshotProcessor: ScreenshotProcessorImpl
) : Share {

    override suspend fun getAssetUri(path: String?): Uri? {
        return withContext(dispatcher) {
            // A null path returns null and touches no files; otherwise the call resolves by
            // argument types to the private overload that copies the asset.
            path?.let { getAssetUri(activity, it) }
        }
    }

    override suspend fun shareVideo(videoPath: String): Boolean =
        withContext(context) { ShareVideoJob(videoPath, this@ShareImpl).invokeSuspend() }

    override fun shareScreenshot() {
        scope.launch(context) {
            // Capture runs only on API 24 and above; older versions show a toast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val screenshotResult = runCatching {
                    SurfaceViewCapturer(GlSurfaceViewHelper.getSurfaceView(), context, dispatcher).let { capturer ->
                        val bitmap = withContext(context) {
                            capturer.takeScreenshot(activity)
                        }
                        bitmap
                    }.let { bitmap ->
                        withContext(screenshotProcessor.scope) {
                            screenshotProcessor.processBitmap(bitmap)
                        }
                    }
                }
                // runCatching covers both capture and processing, so exactly one branch below
                // runs: success logs a SharingEvent and shares the bitmap, and failure is
                // reported.
                screenshotResult.getOrNull()?.also {
                    analytics.logEvent(SharingEvent())
                    shareBitmapImage(it)
                }
                screenshotResult.exceptionOrNull()?.also {
                    it.toString()
                    FelisErrorReporting.reportNonFatalError(it)
                }

            } else {
                Toast.makeText(
                    activity,
                    activity.getString(com.ixtenix.talkingtomtimerush.R.string.fls_share_not_support),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun shareBitmapImage(image: Bitmap, chooserTitle: String?) {
        scope.launch(context) {
            val bitmapUriResult = runCatching {
                generateUriForBitmap(image)
            }
            bitmapUriResult.getOrNull()?.also {
                startShareIntent(activity, it, MediaType.IMAGE, chooserTitle)
            }
            // Failures while compressing or writing the file end up here, so no share intent is
            // started.
            bitmapUriResult.exceptionOrNull()?.also {
                it.toString()
                FelisErrorReporting.reportNonFatalError(it)
            }
        }
    }

    override fun shareAssetsImage(fullAssetPath: String) {
        // An empty path throws on the caller's thread before anything is launched. Errors from
        // opening the asset inside the coroutine are not caught by this method.
        if (fullAssetPath.isEmpty()) {
            throw IllegalArgumentException("Share image path should not be empty")
        }
        scope.launch(context) {
            val assetsUri = getAssetUri(activity, fullAssetPath)
            assetsUri.also {
                analytics.logEvent(SharingEvent())
                startShareIntent(activity, it, MediaType.IMAGE, null)
            }
        }
    }

    private suspend fun generateUriForBitmap(bitmap: Bitmap): Uri = withContext(dispatcher) {
        // Writes the bitmap into the cache so the FileProvider can expose it
        val file = File(activity.cacheDir, "share_image.png")
        // Every bitmap share writes to the same file name, so each share overwrites the previous
        // image. PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        toUri(file)
    }

    private suspend fun getAssetUri(activity: Activity, path: String): Uri = withContext(dispatcher) {
        // Copies the asset into the cache so the FileProvider can expose it
        val file = File(activity.cacheDir, File(path).name)
        activity.assets.open(path).use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        toUri(file)
    }

    internal fun toUri(file: File): Uri =
        FileProvider.getUriForFile(activity, activity.packageName + ".o7share.fileprovider", file)

    fun startShareIntent(
        activity: Activity,
        data: Any,
        mediaType: MediaType,
        chooserTitle: String?
    ): Boolean {
        val i = Intent()
        i.action = Intent.ACTION_SEND
        // A Uri fills EXTRA_STREAM and the data field, while a String fills EXTRA_TEXT; the extra
        // that does not match the type receives null.
        i.putExtra(Intent.EXTRA_STREAM, data as? Uri)
        i.putExtra(Intent.EXTRA_TEXT, data as? String)
        i.setDataAndType(data as? Uri, mediaType.value)
        // The read grant lets the chosen app open the FileProvider content Uri.
        i.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val chooser = Intent.createChooser(i, chooserTitle)
        // If no activity can handle the chooser, the method returns false and logs no event.
        try {
            activity.startActivity(chooser)
        } catch (ignored: ActivityNotFoundException) {
            return false
        }
        analytics.logEvent(
            RemoteConfigErrorEvent(
                category = "sharing",
                action = "popup-shown",
                isPriority = true
            )
        )
        return true
    }

    override fun shareText(chooserTitle: String?, body: String) {
        startShareIntent(activity, body, MediaType.TEXT, chooserTitle)
    }
}
