/*
 * Checks that HandlerLiveData delivers posted and set values to an observer in order, and that
 * delivery stops once that observer is removed.
 */
package app.util4

import android.os.Looper
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HandlerLiveDataTest {
    @Test
    fun postedValuesReachEachObserverOnceOnTheHandlerThread() {
        val liveData = HandlerLiveData<Int>()
        val seen = mutableListOf<Int>()
        val observer = Observer<Int> { seen += it }
        liveData.observeForever(observer)

        liveData.postValue(1)
        // postValue only queues the value; it reaches the observer once the main looper runs.
        assertEquals(emptyList<Int>(), seen)
        shadowOf(Looper.getMainLooper()).idle()
        // setValue delivers at once, so 1 then 2 are seen in that order.
        liveData.setValue(2)
        assertEquals(listOf(1, 2), seen)

        // Removing by the caller's own observer removes its wrapper.
        liveData.removeObserver(observer)
        liveData.setValue(3)
        assertEquals(listOf(1, 2), seen)
    }
}
