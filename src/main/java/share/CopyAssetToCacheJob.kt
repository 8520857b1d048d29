/*
 * Copies a packaged asset into the activity's cache directory and returns a Uri for the copy from
 * the share helper.
 */
package share

import android.app.Activity
import android.net.Uri
import com.ixtenix.felis.share.ShareImpl
import java.io.File
import java.io.FileOutputStream

class CopyAssetToCacheJob(
    private val activity: Activity,
    private val imageAsset: String,
    private val shareImpl: ShareImpl
) {
    fun invokeSuspend(): Uri {
        val file = activity.assets.openFd(imageAsset).createInputStream()
        // Slashes become underscores, so "img/cat.png" is written as "img_cat.png" directly in the
        // cache root, and a repeated asset overwrites its earlier copy.
        val cacheFile = File(activity.cacheDir, imageAsset.replace("/", "_"))
        file.use { input ->
            FileOutputStream(cacheFile).use {
                input.copyTo(it)
            }
        }
        return shareImpl.toUri(cacheFile)
    }
}
