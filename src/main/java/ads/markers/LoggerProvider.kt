package ads.markers

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The ad code's shared logger, created on first request.
 */
object LoggerProvider {
    private val loggerLazy = lazy { LoggerFactory.getLogger("Ads") }

    @JvmStatic
    fun getLogger(): Logger = loggerLazy.value

    @JvmStatic
    fun logger(): Logger = getLogger()

    @JvmStatic
    fun get(): Logger = getLogger()
}
