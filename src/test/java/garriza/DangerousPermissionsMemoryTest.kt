/*
 * Checks that the requested-permission store kept in the "garriza" shared preferences starts empty
 * and that each save adds to the stored set instead of replacing it.
 */
package garriza

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DangerousPermissionsMemoryTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("garriza", 0)
    /**
     * The repository reads the preferences lazily through the Provider and does its work on the IO
     * dispatcher.
     */
    private val repository = GarriZaRepository(Dispatchers.IO, Provider { prefs })

    // Each start-up permission is asked at most once: every asked one is remembered, later saves add to it.
    @Test
    fun requestedPermissionsAreRememberedAcrossSaves() = runBlocking {
        // A fresh store loads as an empty set, not null.
        assertEquals(emptySet<String>(), LoadRequestedPermissions(repository).load())
        SaveRequestedPermissions(repository, setOf("android.permission.CAMERA")).save()
        SaveRequestedPermissions(repository, setOf("android.permission.RECORD_AUDIO")).save()
        // The result holds both saves, so the second save merged with the first rather than
        // overwriting it.
        assertEquals(
            setOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO"),
            LoadRequestedPermissions(repository).load()
        )
    }
}
