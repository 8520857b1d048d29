/*
 * Writes a bitmap as a JPEG at quality 90 into the cache directory and returns the share helper's
 * Uri for it. The name is the app label plus the current time in milliseconds, e.g.
 * "Label_<millis>.jpeg", so calls made in different milliseconds never overwrite each other.
 */
package share

import android.graphics.Bitmap
import android.net.Uri
import com.ixtenix.felis.share.ShareImpl
import java.io.File
import java.io.FileOutputStream

class SaveBitmapJob(private val bitmap: Bitmap, private val shareImpl: ShareImpl) {
    fun invokeSuspend(): Uri {
        val activity = shareImpl.activity
        val applicationInfo = activity.applicationInfo
        val packageManager = activity.packageManager
        val filename = applicationInfo.loadLabel(packageManager).toString()
        val imageCacheFile = File(activity.cacheDir, "${filename}_${System.currentTimeMillis()}.jpeg")
        FileOutputStream(imageCacheFile).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return shareImpl.toUri(imageCacheFile)
    }
}
