/*
 * Shares a video file and returns the share helper's result, or false without sharing when the
 * file does not exist.
 */
package share

import android.net.Uri
import android.os.Build
import com.ixtenix.felis.share.ShareImpl
import rm.MediaType
import java.io.File

class ShareVideoJob(private val videoPath: String, private val shareImpl: ShareImpl) {
    fun invokeSuspend(): Boolean {
        val file = File(videoPath)
        return if (file.exists()) {
            // From API 24 (N) the Uri comes from the share helper; older versions get a plain file
            // Uri.
            val videoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareImpl.toUri(file)
            } else {
                Uri.fromFile(file)
            }
            shareImpl.startShareIntent(shareImpl.activity, videoUri, MediaType.VIDEO, null)
        } else {
            file.absolutePath
            false
        }
    }
}
