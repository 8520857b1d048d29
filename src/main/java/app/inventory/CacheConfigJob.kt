/*
 * Waits for the persistence service's config, then reloads the service's cacheDuration and
 * workerInterval from it.
 */
package app.inventory

class CacheConfigJob(
    private val service: NetworkUpdateService
) {
    suspend operator fun invoke() {
        service.persistenceService.awaitConfig()
        service.readConfigIntervals()
    }
}
