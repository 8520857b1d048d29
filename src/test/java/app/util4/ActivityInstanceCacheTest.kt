/*
 * Checks that the cache hands back the same value for one activity on repeated calls, ignoring the
 * later factories, and builds a fresh one after that activity is destroyed.
 */
package app.util4

import androidx.activity.ComponentActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityInstanceCacheTest {
    @Test
    fun oneValuePerActivityUntilItIsDestroyed() {
        val cache = ActivityInstanceCache<Any>()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()

        val first = cache.getOrCreate(activity) { Any() }
        assertSame(first, cache.getOrCreate(activity) { Any() })

        // Once the activity is destroyed, the next lookup runs its factory again and returns a new
        // value.
        controller.destroy()
        assertNotSame(first, cache.getOrCreate(activity) { Any() })
    }
}
