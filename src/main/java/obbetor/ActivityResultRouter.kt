/*
 * Tracks pending activity requests as deferred results keyed by request code, so a waiting
 * coroutine can be resumed when its result arrives.
 */
package obbetor

import android.content.Intent
import android.util.SparseArray
import kotlinx.coroutines.CompletableDeferred

class ActivityResultRouter {
    var requestCounter: Int = 0
    val pendingRequests: SparseArray<CompletableDeferred<ActivityResult>> = SparseArray()
    
    class ActivityResult(
        val resultCode: Int,
        val data: Intent?
    )

    class ActivityResultException(message: String?) : Exception(message)

    class ActivityResultTimeoutException
    : Exception("Timeout while waiting for activity result")

    /**
     * Removes the entry before invoking the callback, so a repeated or unknown code does nothing
     * and each deferred is handed out at most once.
     */
    fun completeRequest(requestCode: Int, parameter: (CompletableDeferred<ActivityResult>) -> Unit) {
        val deferreds = this.pendingRequests.get(requestCode)
        if (deferreds != null) {
            this.pendingRequests.remove(requestCode)
            parameter.invoke(deferreds)
        }
    }
}
