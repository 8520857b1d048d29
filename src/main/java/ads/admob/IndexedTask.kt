/*
 * Runs one of fifteen small jobs, picked by an integer index, against a single receiver, so one
 * function-object class can serve as many different lambdas. Each invoke() casts the receiver to
 * the type the chosen branch needs and returns that branch's value: an object it builds, a lookup
 * result, Unit after a side effect, or null when a nullable receiver is absent. Indices 0 to 13
 * have their own branches, and every other index falls to the advertising-id method lookup.
 */
package ads.admob

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build

import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.networking.cache.StorageCache

import ads.model.AdType
import adapter.api.AdAdapterFactory
import coil3.decode.BitmapFactoryDecoder
import coil3.memory.MemoryCache
import component.ActivityComponent
import kotlinx.coroutines.runBlocking
import ads.AdErrorMapper
import ads.AdxInterstitialAdapter
import android.content.SharedPreferences
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import app.ads.AndroidDeviceInfo
import app.ads.EnvironmentInfoImpl
import app.advertising.GoogleAdvertisingIdRetriever
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import compliance.core.Logger2
import mraid.FullscreenAdController
import java.util.UUID

import java.io.File
import java.util.HashMap
import java.util.LinkedHashSet
import kotlin.math.roundToInt

/**
 * The receiver's type must match what the index's branch casts to; a mismatch surfaces as a
 * ClassCastException only when invoke runs, not at construction.
 */
class IndexedTask(private val receiver: Any?, private val index: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (index) {
            0 -> {
                // AdmobBannerAd's request configurator (its consentHelper).
                AdmobRequestConfigurator((receiver as AdmobBannerAd).appServices)
            }
            1 -> {
                val preferences = receiver as SharedPreferences
                // Copying into a new HashMap returns a snapshot, so later writes to the
                // preferences do not change the returned map.
                HashMap(preferences.all)
            }
            2 -> {
                val adapter = receiver as AdxInterstitialAdapter
                // The branch discards runWithEvent's result and returns Unit.
                adapter.runWithEvent(AdErrorMapper.toLoadError("0", "Adx was not initialized"))
                Unit
            }
            3 -> {
                // The close listener of the interstitial view (the binding that held it is not in
                // the tree): the receiver is the listener itself, or null.
                val listener = receiver as InterstitialAdBaseDelegate?
                if (listener != null) {
                    // Unit here and null below tell the caller whether the close callback ran.
                    listener.onCloseClicked()
                    Unit
                } else {
                    null
                }
            }
            4 -> {
                // Returns true only for the rewarded ad type and false for every other type.
                val adUnit = receiver as AdAdapterFactory
                (adUnit.adType == AdType.REWARDED)
            }
            5 -> {
                val context = receiver as Context
                val externalFilesDir = context.getExternalFilesDir(null)
                val file = File(externalFilesDir, "o7inventoryRendererCache")
                // When the directory does not exist nothing is cleared, but the cache below is
                // still opened on the same path.
                val fileOrNull = if (file.exists()) file else null
                // Clear whatever a previous session left in the cache directory
                if (fileOrNull != null) {
                    val listFiles = fileOrNull.listFiles()
                    if (listFiles != null) {
                        val count = listFiles.size

                        for (i in 0 until count) {

                            val item = listFiles[i]
                            // Only direct children are removed; File.delete returns false without
                            // throwing for a non-empty subdirectory, which is then kept.
                            item?.delete()

                        }

                    }
                }
                // NoOpCacheEvictor never evicts, so cached content stays until this branch clears
                // the directory again.
                SimpleCache(file, NoOpCacheEvictor(), StandaloneDatabaseProvider(context))
            }
            6 -> {
                val deviceInfo = receiver as AndroidDeviceInfo
                val systemService = deviceInfo.contextProvider.get().getSystemService(Context.ACTIVITY_SERVICE)
                val activityManager = systemService as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                // Total memory in bytes divided by 1024 twice gives whole mebibytes, truncated:
                // 8,589,934,592 bytes becomes 8192.
                val l = 1024L
                (memoryInfo.totalMem / l / l).toInt()
            }
            7 -> {
                val environmentInfo = receiver as EnvironmentInfoImpl
                val preferences = environmentInfo.prefs
                val key = "EnvironmentInfo.appToken"
                var appToken = preferences.get().getString(key, null)
                // A random UUID is made and saved only when none is stored, so later calls return
                // the same token.
                if (appToken == null) {
                    appToken = UUID.randomUUID().toString()
                    preferences.get().edit().putString(key, appToken).apply()
                }
                appToken
            }
            // The branch's value is whatever finish() returns.
            8 -> (receiver as FullscreenAdController).finish()
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val action = receiver as (() -> Any?)?
                if (action != null) {
                    // This has the same shape as index 3: the action's own return value is
                    // dropped, Unit marks that it ran, and null marks that there was no action.
                    action()
                    Unit
                } else {
                    null
                }
            }
            10 -> {
                // Coil's default memory cache for the image loader's context (the served builder
                // picks the sized or unsized cache).
                MemoryCache.Builder().maxSizePercent(receiver as Context).build()
            }
            11 -> {
                // MainActivity's per-activity graph (its lazyLoader).
                ActivityComponent.create(receiver as MainActivity)
            }
            // runBlocking holds the calling thread until the suspending decode finishes, then
            // returns its result.
            12 -> {
                // Coil's own bitmap decode (the decoder's lambda, a copy of the library's): the
                // served coil3 decoder runs it.
                runBlocking { (receiver as BitmapFactoryDecoder).decode() }
            }
            13 -> {
                val storageCache = receiver as StorageCacheImpl
                val names = LinkedHashSet<String>()
                val listFiles = storageCache.dir.get().listFiles()
                if (listFiles != null) {
                    // Zero or one file needs no sort.
                    if (listFiles.size > 1) {
                        // Sorting first makes the set's insertion order follow the files' age, and
                        // LinkedHashSet keeps that order.
                        listFiles.sortBy { it.lastModified() }
                    }
                    for (file in listFiles) {
                        val fileName = file.name
                        // The metadata file and names ending in .temp count toward neither the
                        // name set nor the size.
                        if (fileName != "StorageCacheMetadata") {
                            if (!fileName.endsWith(".temp")) {
                                // totalSize is added to and never reset here, so the sum builds on
                                // whatever value it held before the scan.
                                storageCache.totalSize += file.length()
                                names.add(fileName)
                            }
                        }
                    }
                }
                names
            }
            else -> {
                val loader = receiver as GoogleAdvertisingIdRetriever
                val methodResult = runCatching {
                    // checkNotNull turns a null provider class into an IllegalStateException,
                    // which runCatching captures just like a missing method.
                    checkNotNull(loader.providerClassMethod as Class<*>?).getMethod("isLimitAdTrackingEnabled")
                }
                val error = methodResult.exceptionOrNull()
                // A failure is only logged, and only when Logger2 is enabled; the branch then
                // returns null instead of the Method.
                if (error != null) {
                    val message = "Can't load Google advertising id implementation: " + error.message
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                methodResult.getOrNull()
            }
        }
    }
}
