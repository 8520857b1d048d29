package app.config

/**
 * The remote config's network side. Only what the compiled callers use is here: the reporter
 * of each failed download attempt (attempt, hostname tried, error).
 */
class RemoteConfigNetwork {
    fun interface DownloadErrorReporter {
        operator fun invoke(attempt: Int, hostname: String, error: Exception)
    }
}
