package app.time

/**
 * Delta values are wall-clock minus elapsed realtime in ms.
 */
interface DeviceTimeRepository {

    suspend fun loadDeltaTimeLocal(): Long
    suspend fun loadSystemBootCount(): Int
    suspend fun saveDeltaTimeLocal(deltaTimeLocal: Long)
    fun saveSystemBootState(curBootCount: Int, currentDeltaTimeLocal: Long)
    suspend fun applyTimeDiff(timeDiff: Long, currentDeltaTimeLocal: Long, serverTimeIsReliable: Boolean)
}
