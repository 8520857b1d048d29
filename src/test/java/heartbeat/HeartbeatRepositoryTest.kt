/*
 * Round-trips the last session id through the repository built by StorageFactory on the
 * "heartbeat" preferences.
 */
package heartbeat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeartbeatRepositoryTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("heartbeat", 0)
    private val repository = StorageFactory(Provider { prefs }, Provider { Dispatchers.IO }).get()

    // The trigger sends once per session: only when no session id is saved, or an older one.
    @Test
    fun savedSessionIdIsReadBackAndNoneReadsAsNull() = runBlocking {
        // With nothing saved, the read gives null.
        assertNull(repository.getLastSessionId())
        repository.saveLastSessionId(7L)
        assertEquals(7L, repository.getLastSessionId())
        repository.saveLastSessionId(-1L)
        // Saving -1 reads back as null, the same as no saved session.
        assertNull(repository.getLastSessionId())
    }
}
