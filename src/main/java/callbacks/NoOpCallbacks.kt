/*
 * Implements PushHandler with every action doing nothing and isStoreAvailable returning false, so
 * NotificationHelper.canSubscribe always returns false with it.
 */
package callbacks

import android.content.Context

class NoOpCallbacks : PushHandler {
    override fun load(arg: Context) {}

    override fun initialize(context: Context) {}

    override fun registerToken(context: Context) {}

    override fun isStoreAvailable(context: Context): Boolean {
        return false
    }

    override fun reportToken(context: Context) {}
}
