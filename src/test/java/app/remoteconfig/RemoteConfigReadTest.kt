/*
 * Checks ConfigImpl's reading side against a fake repository. liveData re-reads getRemoteConfig
 * when the state turns Loaded and passes on only changed values, and refresh forwards its reason.
 * The test sets the state LiveData by hand and swaps current between loads. ConfigImpl runs on
 * Dispatchers.Main, so each step is followed by idling the main looper.
 */
package app.remoteconfig

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixtenix.felis.core.config.RemoteConfigRepository
import configmodel.ConfigState
import configmodel.RefreshReason
import configmodel.RemoteConfigData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigReadTest {
    // The repository side as Config reads it: the current config and its load state.
    private val state = MutableLiveData<ConfigState>()
    private var current = RemoteConfigData(timeStamp = 1L)
    private val refreshes = mutableListOf<RefreshReason?>()
    private val repository = object : RemoteConfigRepository {
        override suspend fun getRemoteConfig() = current
        override suspend fun getRawConfig() = "{}"
        override fun refresh(reason: RefreshReason?) { refreshes += reason }
        override fun getConfigState(): LiveData<ConfigState> = state
        override fun initialize() = Unit
    }
    private val config = ConfigImpl(repository, CoroutineScope(Dispatchers.Main))

    /**
     * Runs the work posted to the main looper; without it the coroutine and LiveData updates would
     * not have happened before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // A subscriber gets the value at once, then again after each load that changed it.
    @Test
    fun liveDataRereadsTheConfigOnEachLoadAndDropsRepeats() {
        val seen = mutableListOf<Long>()
        config.liveData { it.getTimestamp() }.observeForever { seen += it }
        idle()
        assertEquals(listOf(1L), seen)

        current = RemoteConfigData(timeStamp = 2L)
        state.value = ConfigState.Loading
        idle()
        // Loading alone does not re-read: the new timestamp 2 is held back until Loaded.
        assertEquals(listOf(1L), seen)
        state.value = ConfigState.Loaded
        idle()
        assertEquals(listOf(1L, 2L), seen)
        state.value = ConfigState.Loaded
        // A second Loaded reads 2 again, which equals the last value, so nothing is added.
        idle()
        assertEquals(listOf(1L, 2L), seen)

        config.refresh(RefreshReason.ForceRefresh)
        // Checked with no idling, so the reason reaches the repository within the call.
        assertEquals(listOf<RefreshReason?>(RefreshReason.ForceRefresh), refreshes)
    }
}
