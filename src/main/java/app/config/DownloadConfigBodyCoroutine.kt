package app.config

/**
 * Downloads the config body from one hostname; HostnamePriorityListExecutor calls it per host.
 */
interface DownloadConfigBodyCoroutine {
    suspend operator fun invoke(hostname: String): String?
}
