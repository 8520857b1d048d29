package app.init

import org.slf4j.Logger
import org.slf4j.LoggerFactory

// Holder for the SLF4J logger, resolved lazily on first access.
internal object LoggerHolder {
    /**
     * The default lazy mode is synchronized, so the logger is resolved once across threads.
     */
    val logger: Logger by lazy { LoggerFactory.getLogger("felis") }
}
