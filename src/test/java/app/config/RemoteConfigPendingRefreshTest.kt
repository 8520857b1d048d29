/*
 * Checks that pending refresh reasons written through one RemoteConfigMetaStore are read back by
 * another store built on the same context, and that clear() empties them. Each store() call makes
 * a new instance, so the values have to come from shared preferences and not from instance memory.
 */
package app.config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.net.MoshiJsonCodec
import com.squareup.moshi.Moshi
import configmodel.RefreshReason
import dagger.internal.DoubleCheck
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigPendingRefreshTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private fun store() = RemoteConfigMetaStore(context, MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })))

    // A refresh asked for while a load runs is kept in the preferences until it is sent; clear drops it.
    @Test
    fun pendingReasonOutlivesTheStoreUntilCleared() {
        store().updatePendingRefreshReasons { it += RefreshReason.ForceRefresh }
        assertEquals(listOf(RefreshReason.ForceRefresh), store().getPendingRefreshReasons())
        store().clear()
        assertEquals(emptyList<RefreshReason>(), store().getPendingRefreshReasons())
    }
}
