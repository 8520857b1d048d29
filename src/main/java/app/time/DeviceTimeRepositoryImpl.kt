package app.time

import android.content.SharedPreferences
import javax.inject.Provider

/**
 * The device time state in the app's preferences: the last boot count, the local delta (wall clock
 * minus elapsed realtime) and the last difference to the server's clock.
 */
class DeviceTimeRepositoryImpl(val prefs: Provider<SharedPreferences>) : DeviceTimeRepository {

    override suspend fun loadDeltaTimeLocal(): Long = LoadDeltaTimeLocalCoroutine(this)()

    override suspend fun loadSystemBootCount(): Int = LoadSystemBootCountCoroutine(this)()

    override suspend fun saveDeltaTimeLocal(deltaTimeLocal: Long) {
        prefs.get().edit().putLong(KEY_DELTA_TIME_LOCAL, deltaTimeLocal).apply()
    }

    /**
     * After a reboot the saved delta belongs to the previous boot, so it is replaced with the new one.
     */
    override fun saveSystemBootState(curBootCount: Int, currentDeltaTimeLocal: Long) {
        prefs.get().edit()
            .putInt(KEY_SYSTEM_BOOT_COUNT, curBootCount)
            .putLong(KEY_DELTA_TIME_LOCAL, currentDeltaTimeLocal)
            .apply()
    }

    override suspend fun applyTimeDiff(timeDiff: Long, currentDeltaTimeLocal: Long, serverTimeIsReliable: Boolean) {
        prefs.get().edit()
            .putLong(KEY_TIME_DIFF, timeDiff)
            .putLong(KEY_DELTA_TIME_LOCAL, currentDeltaTimeLocal)
            .putBoolean(KEY_SERVER_TIME_RELIABLE, serverTimeIsReliable)
            .apply()
    }

    private companion object {
        const val KEY_DELTA_TIME_LOCAL = "DeviceTime.localDeltaTime"
        const val KEY_SYSTEM_BOOT_COUNT = "DeviceTime.systemBootCount"
        const val KEY_TIME_DIFF = "DeviceTime.timeDiff"
        const val KEY_SERVER_TIME_RELIABLE = "DeviceTime.serverTimeIsReliable"
    }
}
