/*
 * Reads the stored local delta from preferences, 0 when absent.
 */
package app.time

class LoadDeltaTimeLocalCoroutine(private val repository: DeviceTimeRepositoryImpl) {

    operator fun invoke(): Long {
        return repository.prefs.get().getLong("DeviceTime.localDeltaTime", 0L)
    }
}
