/*
 * Checks that the device-time code notices a wall-clock shift when its lifecycle resumes. A saved
 * delta one minute behind the current boot time makes the first resume log one
 * DeviceTimeChangedEvent of about 60 s and save the new delta, and a second resume logs nothing.
 */
package app.time

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.factory.Analytics
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig
import sdk.common.base.core.analytics.event.LogEvent
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(sdk = [35])
class DeviceTimeChangeTest {
    @Test
    fun clockShiftBeyondThresholdIsReportedOnResume() {
        val events = mutableListOf<LogEvent>()
        val analytics = object : Analytics { override fun logEvent(event: LogEvent) { events += event } }
        // Every call on this proxy returns null, so the time code runs with no config values
        // behind it.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Config::class.java)) { _, _, _ -> null } as Config
        // This is the wall-clock time at boot. The stored delta is set 60,000 ms earlier: a boot
        // time of 1,000,000 ms is saved as 940,000 ms, so the shift read back is 60,000.
        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("time", Context.MODE_PRIVATE)
        prefs.edit().putLong("DeviceTime.localDeltaTime", bootTime - 60_000L).apply()
        // The Unconfined scope and dispatcher run the check inline on the calling thread before
        // the assertions read the list.
        val deviceTime = DeviceTimeImpl(DeviceTimeRepositoryImpl { prefs }, analytics, config, CoroutineScope(Dispatchers.Unconfined),
            Dispatchers.Unconfined, ApplicationProvider.getApplicationContext())

        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        deviceTime.observe(owner.lifecycle)
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        assertEquals(1, events.size)
        val shift = (events[0] as DeviceTimeChangedEvent).timeDifference
        // The ±200 ms window allows for the two clocks being read at slightly different moments.
        assertTrue("shift $shift", shift in 59_800L..60_200L)
        assertTrue(prefs.getLong("DeviceTime.localDeltaTime", 0L) - bootTime in -200L..200L)

        // A second resume sees the saved delta, within 200 ms, and reports nothing.
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        assertEquals(1, events.size)
    }
}
