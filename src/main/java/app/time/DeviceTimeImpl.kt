/*
 * Tracks the device clock against server time and against its own earlier readings, storing
 * results through DeviceTimeRepository. Config load, lifecycle resume and the pre-N reboot hook
 * each launch on singleScope and run under one mutex, so repository reads and writes never
 * interleave. Config load and resume first refresh the saved boot state, then apply the server
 * difference or log a local clock change.
 */
package app.time

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.factory.Analytics
import app.util4.RegionUtils
import com.ixtenix.felis.core.config.Config
import configmodel.ConfigState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs

class DeviceTimeImpl(
    private val repository: DeviceTimeRepository,
    private val analytics: Analytics,
    private val config: Config,
    private val singleScope: CoroutineScope,
    singleDispatcher: CoroutineDispatcher,
    internal val context: Context
) :
    DeviceTime, DefaultLifecycleObserver {

    private val mutex = Mutex()
    /**
     * Evaluated once at construction; when true, observe never registers for lifecycle callbacks.
     */
    private val chinaBuild = RegionUtils.isChina(context)
    /**
     * Read on first use and kept for this object's lifetime; 0 when the setting is absent.
     */
    private val systemBootCount by lazy {
        Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT, 0)
    }

    /**
     * The wall-clock moment of boot; e.g. 1,000,000 − 400,000 = 600,000, and moving the clock
     * forward 60 s makes it 660,000.
     */
    private val deltaTimeLocal: Long
        get() = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    /**
     * Stores the current boot state when the boot count differs from the saved one.
     */
    private suspend fun checkSystemReboot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val currentBootCount = systemBootCount
            val sharedPrefBootCount = repository.loadSystemBootCount()
            // A mismatch means a reboot since the last save, so the boot count and a fresh delta
            // are stored.
            if (currentBootCount != sharedPrefBootCount) {
                repository.saveSystemBootState(systemBootCount, deltaTimeLocal)
            }
        }
    }

    private fun clearOnSystemReboot() {
        val currentDeltaTimeLocal = deltaTimeLocal
        repository.saveSystemBootState(systemBootCount, currentDeltaTimeLocal)
    }

    override fun onSystemReboot() {
        // Only runs below Android N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return
        }
        singleScope.launch {
            mutex.withLock {
                clearOnSystemReboot()
            }
        }
    }

    override fun observe(owner: Lifecycle) {
        if (!chinaBuild) {
            owner.addObserver(this)
        }
    }

    /**
     * Only Loaded starts work. A missing server time counts as equal to local time, giving zero
     * difference flagged unreliable; positive timeDiff means the device is ahead.
     */
    override fun onChanged(value: ConfigState) {
        if (value == ConfigState.Loaded) {
            singleScope.launch {
                mutex.withLock {
                    checkSystemReboot()
                    var serverTimeReliable = true
                    val currentTime = System.currentTimeMillis()
                    var serverTime = config.getServerTime()
                    if (serverTime == null) {
                        serverTimeReliable = false
                        serverTime = currentTime
                    }
                    var timeDiff = currentTime - serverTime
                    // differences of up to 5 seconds are ignored
                    if (abs(timeDiff) <= 5000L) {
                        // E.g. 4,000 ms becomes 0, while 6,000 or −6,000 ms passes unchanged.
                        timeDiff = 0
                    }
                    repository.applyTimeDiff(timeDiff, deltaTimeLocal, serverTimeReliable)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        singleScope.launch {
            mutex.withLock {
                checkSystemReboot()
                // first check against the previous local delta
                val newDeltaTimeLocal = deltaTimeLocal
                var oldDeltaTimeLocal = repository.loadDeltaTimeLocal()
                // A stored 0 counts as no baseline, so the current delta becomes one and the
                // comparison starts near zero.
                if (oldDeltaTimeLocal == 0L) {
                    oldDeltaTimeLocal = deltaTimeLocal
                    repository.saveDeltaTimeLocal(oldDeltaTimeLocal)
                }
                val localDeltaDiff = newDeltaTimeLocal - oldDeltaTimeLocal
                // The baseline moves only past 200 ms, so smaller drifts still accumulate against
                // it; e.g. baseline 600,000, new 600,500 logs 500.
                if (abs(localDeltaDiff) > 200L) {
                    // change in the delta local time detected
                    repository.saveDeltaTimeLocal(newDeltaTimeLocal)
                    analytics.logEvent(DeviceTimeChangedEvent(localDeltaDiff))
                }
            }
        }
    }

    /**
     * The remaining lifecycle callbacks do nothing.
     */
    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

}
