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

import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.networking.cache.StorageCache

import activities.FullScreenActivity
import ads.model.AdType
import adunits.AdUnitConfig
import advertising.AdvertisingIdLoader
import adx.AdxAdapter
import advertising.info.DeviceInfoProvider
import advertising.info.EnvironmentInfo
import filelog.FileLog
import preferences.PreferencesReader
import renderer.RendererCacheFactory
import sorting.FileComparator
import util.ArraySorting
import util.RandomIds

import java.io.File
import java.util.HashMap
import java.util.LinkedHashSet
import kotlin.math.roundToInt

/**
 * Runs one of several unrelated tasks chosen by index. The receiver must be the type the chosen
 * branch casts to, or a ClassCastException is thrown. Any index outside 0..13 falls through to the
 * last branch.
 */
class IndexedTask(private val receiver: Any?, private val index: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (index) {
            0 -> {
                val adapter = receiver as AdmobAdapter
                AdmobAdapterData(adapter.adapterConfig)
            }
            1 -> {
                val reader = receiver as PreferencesReader
                HashMap(reader.sharedPreferences.all)
            }
            2 -> {
                val adapter = receiver as AdxAdapter
                // Reports the adapter as not initialized, using code "0".
                adapter.onLoadFailed(adapter.errorMapper.createError("0", "Adx was not initialized"))
                Unit
            }
            3 -> {
                val binding = receiver as IxbeNiaBindingImpl
                val listener = binding.mListener
                // Returns Unit when the listener ran and null when there was none, so callers can
                // tell the two apart.
                if (listener != null) {
                    listener.onCloseClicked()
                    Unit
                } else {
                    null
                }
            }
            4 -> {
                val adUnit = receiver as AdUnitConfig
                (adUnit.adType == AdType.REWARDED)
            }
            5 -> {
                val cacheFactory = receiver as RendererCacheFactory
                val externalFilesDir = cacheFactory.context.getExternalFilesDir(null)
                val file = File(externalFilesDir, "o7inventoryRendererCache")
                val fileOrNull = if (file.exists()) file else null
                // Clear whatever a previous session left in the cache directory
                if (fileOrNull != null) {
                    // listFiles returns null when the path is not a readable directory.
                    val listFiles = fileOrNull.listFiles()
                    if (listFiles != null) {
                        val count = listFiles.size

                        for (i in 0 until count) {

                            val item = listFiles[i]
                            item?.delete()

                        }

                    }
                }
                n4.s_2(file, n4.o_2(), l4.c_2(cacheFactory.context))
            }
            6 -> {
                val deviceInfo = receiver as DeviceInfoProvider
                val systemService = deviceInfo.contextProvider.get().getSystemService(Context.ACTIVITY_SERVICE)
                val activityManager = systemService as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                val l = 1024L
                (memoryInfo.totalMem / l / l).toInt()
            }
            7 -> {
                val environmentInfo = receiver as EnvironmentInfo
                val preferences = environmentInfo.preferences
                val key = "EnvironmentInfo.appToken"
                // The token is created once and persisted, so later calls return the same value.
                var appToken = preferences.get().getString(key, null)
                if (appToken == null) {
                    appToken = RandomIds.create("toString(...)")
                    preferences.get().edit().putString(key, appToken).apply()
                }
                appToken
            }
            8 -> (receiver as FullScreenActivity).finish()
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val action = receiver as (() -> Any?)?
                if (action != null) {
                    action()
                    Unit
                } else {
                    null
                }
            }
            10 -> {
                val builder = a8.c_2.a_2().maxSizePercent((receiver as t7.i_2.a_2).a)
                val sharedCache = a8.g_2()
                val sizeFactory = builder.a ?: throw IllegalStateException("maxSizeBytesFactory == null")
                val maxSize = (sizeFactory.invoke() as Number).toLong()
                // A positive size limit selects the sized cache. Zero or a negative limit selects
                // the variant built without a size.
                val sizedCache: a8.h_2 = if (maxSize > 0L) a8.f_2(maxSize, sharedCache) else a8.a_2(sharedCache)
                a8.e_2(sizedCache, sharedCache)
            }
            11 -> {
                val activity = receiver as MainActivity
                MainActivity.createDependency(activity)
            }
            12 -> {
                val decoder = receiver as u7.b_2
                val options = BitmapFactory.Options()
                val source = decoder.a.source()
                val exceptionCatchingSource = u7.b_2.b_3(source)
                val bufferedSource = t50.z_2.c(exceptionCatchingSource)

                // First pass only reads the image bounds
                options.inJustDecodeBounds = true
                // peek() reads without consuming, so the same bytes are decoded again for EXIF and
                // for the full decode.
                BitmapFactory.decodeStream(bufferedSource.peek().inputStream(), null, options)
                // Read errors are captured by the wrapping source instead of surfacing from
                // BitmapFactory, so they are rethrown after each pass.
                var ex: Exception? = exceptionCatchingSource.b
                if (ex != null) throw ex
                options.inJustDecodeBounds = false

                val exifData = if (decoder.d.a(options.outMimeType)) {
                    val exif = v3.b_2(u7.k_2(bufferedSource.peek().inputStream()))
                    // EXIF orientations 2, 4, 5 and 7 are the mirrored ones. The rotation angle is
                    // read separately.
                    val isFlipped = when (exif.c()) {
                        2, 7, 4, 5 -> true
                        else -> false
                    }
                    u7.j_2(isFlipped, exif.l())
                } else {
                    u7.j_2.c
                }

                ex = exceptionCatchingSource.b
                if (ex != null) throw ex

                options.inMutable = false
                val decoderOptions = decoder.b
                if (Build.VERSION.SDK_INT >= 26) {
                    val colorSpaceKey = f8.m_2.d
                    if (t7.f_2.b(decoderOptions, colorSpaceKey) != null) {
                        options.inPreferredColorSpace = t7.f_2.b(decoderOptions, colorSpaceKey)
                    }
                }
                options.inPremultiplied = t7.f_2.b(decoderOptions, f8.m_2.e) as Boolean
                var preferredConfig: Bitmap.Config? = t7.f_2.b(decoderOptions, f8.m_2.c)
                // A flip or rotation is later drawn into a new bitmap, so ARGB_8888 replaces a
                // missing config or one matching k8.b_2.a.
                if ((exifData.a || exifData.b > 0) && (preferredConfig == null || k8.b_2.a(preferredConfig))) {
                    preferredConfig = Bitmap.Config.ARGB_8888
                }
                if ((t7.f_2.b(decoderOptions, f8.m_2.i) as Boolean)
                    && preferredConfig == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg"
                ) {
                    // JPEG has no alpha channel, so with this option on, RGB_565 halves memory
                    // without losing transparency.
                    preferredConfig = Bitmap.Config.RGB_565
                }
                // A source that decodes as RGBA_F16 keeps that depth unless a hardware bitmap was
                // requested.
                options.inPreferredConfig = if (Build.VERSION.SDK_INT >= 26 && options.outConfig == Bitmap.Config.RGBA_F16
                    && preferredConfig != Bitmap.Config.HARDWARE
                ) {
                    Bitmap.Config.RGBA_F16
                } else {
                    preferredConfig
                }
                var srcWidth = options.outWidth
                var srcHeight = options.outHeight
                // Without valid bounds no target size can be computed, so the image is decoded at
                // full size without scaling.
                if (srcWidth <= 0 || srcHeight <= 0) {
                    options.inSampleSize = 1

                    options.inScaled = false


                } else {
                    // Swapped so the target is matched against the size as displayed after
                    // rotation.
                    if (exifData.b == 90 || exifData.b == 270) {
                        val tmp = srcWidth
                        srcWidth = srcHeight
                        srcHeight = tmp
                    }
                    val extraSize = t7.f_2.b(decoderOptions, f8.i_2.a)
                    val scaleType = decoderOptions.c
                    // Target size packed as width in the high and height in the low 32 bits
                    val packedSize = u7.h_2.a(srcWidth, srcHeight, decoderOptions.b, scaleType, extraSize)
                    val expectedWidth = (packedSize shr 32).toInt()

                    val expectedHeight = (packedSize and 0xffffffffL).toInt()



                    // highestOneBit rounds the ratio down to a power of two: 4000/1000 = 4 stays
                    // 4, and 3000/1000 = 3 becomes 2. FILL takes the smaller, so both sides stay
                    // at least the target size. FIT takes the larger.
                    val widthInSampleSize = Integer.highestOneBit(srcWidth / expectedWidth)
                    val heightInSampleSize = Integer.highestOneBit(srcHeight / expectedHeight)
                    var inSampleSize = when (scaleType) {
                        g8.e_2.FILL -> minOf(widthInSampleSize, heightInSampleSize)
                        g8.e_2.FIT -> maxOf(widthInSampleSize, heightInSampleSize)
                    }
                    // A ratio below 1 gives highestOneBit(0) = 0, so sampling is clamped to 1.
                    if (inSampleSize < 1) inSampleSize = 1

                    options.inSampleSize = inSampleSize
                    // This is the scale still needed after sampling. For 4000x3000 to 1000x1000
                    // with FILL, sampling by 2 gives 2000x1500, so the ratios are 0.5 and 0.667,
                    // and FILL keeps 0.667.
                    val uncroppedWidth = expectedWidth / (srcWidth.toDouble() / inSampleSize)
                    val uncroppedHeight = expectedHeight / (srcHeight.toDouble() / inSampleSize)
                    var scale = when (scaleType) {
                        g8.e_2.FILL -> maxOf(uncroppedWidth, uncroppedHeight)
                        g8.e_2.FIT -> minOf(uncroppedWidth, uncroppedHeight)
                    }
                    // INEXACT requests are never upscaled.
                    if (decoderOptions.d == g8.b_2.INEXACT && scale > 1.0) {
                        scale = 1.0
                    }
                    options.inScaled = scale != 1.0
                    if (options.inScaled) {
                        if (scale > 1.0) {
                            // BitmapFactory scales by inTargetDensity / inDensity. Pinning one
                            // side at Int.MAX_VALUE keeps the ratio precise: a scale of 2/3 gives
                            // a target density of 1431655765.
                            options.inDensity = (Int.MAX_VALUE / scale).roundToInt()
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
                        }
                    }
                }

                // use closes the source after the final decode.
                val decodedBitmap = bufferedSource.use {
                    BitmapFactory.decodeStream(it.inputStream(), null, options)
                }
                ex = exceptionCatchingSource.b
                if (ex != null) throw ex
                var outBitmap = checkNotNull(decodedBitmap) { "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format." }
                val context = decoderOptions.a
                outBitmap.density = context.resources.displayMetrics.densityDpi
                if (exifData.a || exifData.b > 0) {
                    val matrix = Matrix()
                    val pivotX = outBitmap.width / 2f
                    val pivotY = outBitmap.height / 2f
                    // The image is flipped, then rotated about its centre. The mapped bounds may
                    // then lie off the origin, so the translation moves them back to 0,0.
                    if (exifData.a) matrix.postScale(-1f, 1f, pivotX, pivotY)
                    if (exifData.b > 0) matrix.postRotate(exifData.b.toFloat(), pivotX, pivotY)
                    val imageBounds = RectF(0f, 0f, outBitmap.width.toFloat(), outBitmap.height.toFloat())
                    matrix.mapRect(imageBounds)
                    if (imageBounds.left != 0f || imageBounds.top != 0f) {

                        matrix.postTranslate(-imageBounds.left, -imageBounds.top)
                    }
                    // A 90 or 270 degree turn swaps the output width and height.
                    val rotatedBitmap =  if (exifData.b == 90 || exifData.b == 270) {
                        Bitmap.createBitmap(outBitmap.height, outBitmap.width, outBitmap.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(outBitmap.width, outBitmap.height, outBitmap.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(rotatedBitmap).drawBitmap(outBitmap, matrix, u7.o_2.a)
                    // The decoded bitmap is freed once drawn; only the transformed copy is
                    // returned.
                    outBitmap.recycle()
                    outBitmap = rotatedBitmap
                }
                // The flag is true when sampling or density scaling changed the size from the
                // source.
                u7.g_2(t7.l_2.b(BitmapDrawable(context.resources, outBitmap)), options.inSampleSize > 1 || options.inScaled)
            }
            13 -> {
                val storageCache = receiver as StorageCache
                val names = LinkedHashSet<String>()
                val listFiles = storageCache.cacheDir.get().listFiles()
                if (listFiles != null) {
                    if (listFiles.size > 1) {
                        // Sorting first makes the set's insertion order follow FileComparator, and
                        // LinkedHashSet keeps that order.
                        ArraySorting.sortWith(FileComparator<File>(), listFiles)
                    }
                    for (file in listFiles) {
                        val fileName = file.name
                        // The metadata file is not a cache entry, so it is left out of both the
                        // names and the size.
                        if (fileName != "StorageCacheMetadata") {
                            if (!m40.q_2.H(fileName, ".temp", false, 2, null)) {
                                storageCache.totalSize += file.length()
                                names.add(fileName)
                            }
                        }
                    }
                }
                names
            }
            else -> {
                // Returns the isLimitAdTrackingEnabled method, or null when the class is missing
                // or lacks it. The failure is logged only when file logging is on.
                val loader = receiver as AdvertisingIdLoader
                val methodResult = runCatching {
                    checkNotNull(loader.implementationClass).getMethod("isLimitAdTrackingEnabled")
                }
                val error = methodResult.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Google advertising id implementation: " + error.message
                    if (FileLog.enabled) {
                        FileLog.fileLogger.log(message)
                    }
                }
                methodResult.getOrNull()
            }
        }
    }
}
