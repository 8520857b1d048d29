/*
 * Reads the stored boot count from preferences, 0 when absent.
 */
package app.time

class LoadSystemBootCountCoroutine(private val repository: DeviceTimeRepositoryImpl) {

    operator fun invoke(): Int {
        return repository.prefs.get().getInt("DeviceTime.systemBootCount", 0)
    }
}
