package compliance.core

import android.os.Looper

fun ensureMainThread() {
    // Throws IllegalStateException with this message when called off the main looper thread.
    check(Looper.getMainLooper().isCurrentThread) {
        "Must be called on main thread"
    }
}
