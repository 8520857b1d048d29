// Stand-in for the BidMachine SDK's Android helper, repackaged as `tasks` (the SDK is not served by a registry): the
// post io/bidmachine/ActivityTracker runs its resume and pause steps through, on the main thread.
package tasks

import android.os.Handler
import android.os.Looper

object AndroidUtils {
    @JvmStatic
    fun post(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
