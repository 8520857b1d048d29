package androidx.fragment.app

import androidx.lifecycle.Lifecycle
import viewtracking.WindowTracker

/**
 * A merged-lambda Runnable whose [kind] picks the case; no version of it is in the tree, so only the cases its
 * callers show are here. Case 24 (kotlin.jvm.internal.g_2's tracker factory): once posted to the main thread, the
 * window tracker's callback starts observing the host's lifecycle.
 */
class b_2(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            24 -> {
                val tracker = first as WindowTracker
                tracker.callback?.let { (second as Lifecycle).addObserver(it) }
            }
        }
    }
}
