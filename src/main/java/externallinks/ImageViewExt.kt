/*
 * Two ImageView extensions load an image from a resource id or a URL through one Coil ImageLoader
 * that all calls share. The loader lives in MemoryCacheManager.imageLoader. The first call builds
 * it with a disk cache, and later calls reuse it. Each request shows the placeholder while loading
 * and again on failure, and optionally applies a mask transformation.
 */
package externallinks

import android.widget.ImageView
import app.cache.MemoryCacheManager
import app.di2.DiskCacheModule
import app.di2.ImageLoaderModule
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import com.ixtenix.talkingtomtimerush.R
import image.mask.MaskTransformation

fun ImageView.loadUrl(
    resId: Int,
    placeholderRes: Int = R.color.ui_image_placeholder,
    maskId: Int? = null,
) {
    val applicationContext = context.applicationContext
    // The loader is built from the application context because it is kept in a static holder that
    // outlives this view.
    val imageLoader = MemoryCacheManager.imageLoader ?: run {
        ImageLoaderModule.provideImageLoader(
            applicationContext,
            DiskCacheModule.provideImageDiskCache(applicationContext)
        ).also { MemoryCacheManager.imageLoader = it }
    }

    val request = ImageRequest.Builder(context)
        .data(resId)
        .target(target = ImageViewTarget(view = this))
        .crossfade(true)
        .placeholder(placeholderRes)
        .error(placeholderRes)
        .apply {
            // Without a maskId the image is shown unmasked, and no transformation is added.
            if (maskId != null) {
                transformations(MaskTransformation(context = context, mask = maskId))
            }
        }.build()
    // Enqueueing returns at once, and Coil sets the drawable on the view later through the
    // ImageViewTarget.
    imageLoader.enqueue(request)
}

fun ImageView.loadUrl(
    url: String,
    placeholderRes: Int = R.color.ui_image_placeholder,
    maskId: Int? = null,
) {
    val applicationContext = context.applicationContext
    // Same lazy loader setup as the resource-id overload, so both overloads share one cached
    // loader.
    val imageLoader = MemoryCacheManager.imageLoader ?: run {
        ImageLoaderModule.provideImageLoader(
            applicationContext,
            DiskCacheModule.provideImageDiskCache(applicationContext)
        ).also { MemoryCacheManager.imageLoader = it }
    }
    val request = ImageRequest.Builder(context)
        .data(url)
        .target(target = ImageViewTarget(view = this))
        .crossfade(true)
        .placeholder(placeholderRes)
        .error(placeholderRes)
        .apply {
            if (maskId != null) {
                transformations(MaskTransformation(context = context, mask = maskId))
            }
        }.build()
    // An invalid or unreachable URL leaves the error drawable, which is the same placeholder, in
    // the view.
    imageLoader.enqueue(request)
}
