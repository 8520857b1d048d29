package unnamed

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object LoggerProvider {

    /**
     * The logger is created on first request and reused after that.
     */
    private val loggerLazy = lazy {
        LoggerFactory.getLogger("UpsightRendererImpl")
    }

    @JvmStatic
    fun getLoggerInstance(): Logger {
        return loggerLazy.value
    }
}
