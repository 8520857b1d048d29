/*
 * Two ImageView overloads load an image with Coil into this view, one from a drawable resource and
 * one from a URL string. Both show a color placeholder while loading and again on error. Each
 * reuses the ImageLoader in ImageLoaderHolder, creating and storing one from the application
 * context when none is set. Each can also apply a drawable mask as a transformation.
 */
@file:JvmName("ImageViewExtensionsKt")

package app.common

import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.imagemask.DrawableMaskTransformation
import app.navigation.ImageLoaderHolder
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.request.transformations
import com.ixtenix.talkingtomtimerush.R

/**
 * Despite its name, this overload loads a drawable resource, not a URL.
 */
fun ImageView.loadUrl(
    @DrawableRes resId: Int,
    @ColorRes placeholder: Int = R.color.ui_image_placeholder,
    @DrawableRes maskId: Int? = null
) {

    // Shared loader, created on first use
    val imageLoader = ImageLoaderHolder.imageLoader
        ?: ImageLoader(context.applicationContext).also { ImageLoaderHolder.imageLoader = it }

    // The request uses the view's own context, while the stored loader is made from the
    // application context, which outlives any activity.
    val builder = ImageRequest.Builder(context)
        .data(resId)
        .target(this)
        .placeholder(placeholder)
    // A null maskId skips the transformation, so the image is shown unmasked.
    if(maskId != null) {
        builder.transformations(DrawableMaskTransformation(context, maskId))
    }
    // Error reuses the placeholder color, so a failed load looks the same as one still in
    // progress.
    builder.error(placeholder)
    imageLoader.enqueue(builder.build())
}

fun ImageView.loadUrl(
    url: String?,
    @ColorRes placeholder: Int = R.color.ui_image_placeholder,
    @DrawableRes maskId: Int? = null
) {
    // Shared loader, created on first use
    val imageLoader = ImageLoaderHolder.imageLoader
        ?: ImageLoader(context.applicationContext).also { ImageLoaderHolder.imageLoader = it }
    val builder = ImageRequest.Builder(context)
        .data(url)
        .target(this)
        .placeholder(placeholder)
    if(maskId != null) {
        builder.transformations(DrawableMaskTransformation(context, maskId))
    }
    builder.error(placeholder)
    imageLoader.enqueue(builder.build())
}
