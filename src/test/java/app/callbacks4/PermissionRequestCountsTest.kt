/*
 * The tests check how PermissionRequestRepository keeps its two counters per permission. The
 * increase calls feed the stored count that getSystemPermissionRequestCount reads, while the
 * increment calls feed the in-memory requestCounts map. A session-start callback empties that map.
 */
package app.callbacks4

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.permissions.Permission
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The permission flow tells "never asked" from "don't ask again" by these stored counts and flags.
@RunWith(RobolectricTestRunner::class)
class PermissionRequestCountsTest {
    /**
     * The private preferences file the repository is handed through its Provider.
     */
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("FelisPermissions", 0)
    private var sessionListener: Session.SessionListener? = null
    /**
     * A dynamic proxy stands in for Session. It returns null for every call and keeps the listener
     * passed to addListener, so a test can start a new session by hand.
     */
    private val session = Proxy.newProxyInstance(Session::class.java.classLoader, arrayOf(Session::class.java)) { _, method, args ->
        if (method.name == "addListener") sessionListener = args[0] as Session.SessionListener
        null
    } as Session
    private val repository = PermissionRepository(session, Provider { prefs }, Dispatchers.IO)

    @Test
    fun countsAndGrantedFlagAreKeptPerPermissionAndResetClearsCounts() = runBlocking {
        repository.increaseSystemPermissionRequestCount(Permission.CAMERA)
        repository.increaseSystemPermissionRequestCount(Permission.CAMERA)
        repository.setSystemPermissionGranted(Permission.CAMERA, true)
        repository.incrementSystemPermissionRequestCount(Permission.CAMERA)
        // Two increase calls give a count of 2. The single increment call goes to requestCounts
        // and does not change this count.
        assertEquals(2, repository.getSystemPermissionRequestCount(Permission.CAMERA))
        assertEquals(0, repository.getSystemPermissionRequestCount(Permission.WRITE_STORAGE))
        assertTrue(repository.isSystemPermissionGranted(Permission.CAMERA))
        assertFalse(repository.isSystemPermissionGranted(Permission.WRITE_STORAGE))

        // The reset clears both counters for CAMERA: the stored count reads 0 again and the map
        // entry is removed.
        repository.resetAllCounts(Permission.CAMERA)
        assertEquals(0, repository.getSystemPermissionRequestCount(Permission.CAMERA))
        assertEquals(null, repository.requestCounts[Permission.CAMERA.name])
    }

    @Test
    fun newSessionClearsTheSessionCounts() {
        repository.incrementSystemPermissionRequestCount(Permission.READ_STORAGE)
        assertEquals(1, repository.requestCounts[Permission.READ_STORAGE.name])
        // Firing the captured listener's new-session callback empties the map of session counts.
        sessionListener!!.onNewSession()
        assertTrue(repository.requestCounts.isEmpty())
    }
}
