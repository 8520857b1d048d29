/*
 * Launches the request activity with the wrapped intent and a fresh request code. It then suspends
 * until the router's deferred for that code completes or ten seconds pass, and throws a timeout
 * exception in the latter case.
 */
package obbetor

import android.content.Context
import android.content.Intent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun ActivityResultRouter.startActivityForResult(context: Context, intent: Intent): ActivityResultRouter.ActivityResult {
    requestCounter++
    
    if (requestCounter == Int.MAX_VALUE) {
        requestCounter = 1
    }
    
    val ongoingCall: CompletableDeferred<ActivityResultRouter.ActivityResult> = CompletableDeferred()
    pendingRequests.put(requestCounter, ongoingCall)
    
    val after2Sec = Intent(context, UidRequestActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra("argIntent", intent)
        putExtra("argReqCode", requestCounter)
    }
    
    context.startActivity(after2Sec)
    
    return withTimeoutOrNull(10000L) { 
        ongoingCall.await()
    } ?: throw ActivityResultRouter.ActivityResultTimeoutException()
}
