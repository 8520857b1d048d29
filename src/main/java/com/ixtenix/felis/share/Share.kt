package com.ixtenix.felis.share

import android.graphics.Bitmap
import android.net.Uri

/**
 * Sharing utilities
 */
interface Share {

    fun shareScreenshot()
    fun shareBitmapImage(image: Bitmap, chooserTitle: String? = null)
    fun shareAssetsImage(fullAssetPath: String)
    fun shareText(chooserTitle: String?, body: String)
    /**
     * A null path yields null; otherwise a content URI for the copied asset.
     */
    suspend fun getAssetUri(path: String?): Uri?
    /** Shares the video file at [videoPath]; false when the file is missing or nothing can take it. */
    suspend fun shareVideo(videoPath: String): Boolean
}
