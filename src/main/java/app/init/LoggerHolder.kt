package app.init

import org.slf4j.Logger
import org.slf4j.LoggerFactory

// Holder for the SLF4J logger, resolved lazily on first access.
internal object LoggerHolder {
    /**
     * The default lazy mode is synchronized, so the logger is resolved once across threads.
     */
    private val instance: Logger by lazy { LoggerFactory.getLogger("felis") }

    // Callers read the one logger as the property, as logger() and as getLogger() (Java too).
    @get:JvmName("loggerValue")
    val logger: Logger
        get() = instance

    @JvmStatic
    fun logger(): Logger = instance

    @JvmStatic
    fun getLogger(): Logger = instance
}
