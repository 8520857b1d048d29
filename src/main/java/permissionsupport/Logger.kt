package permissionsupport

import app.callbacks4.PermissionLogger
import org.slf4j.LoggerFactory

/** The permissions log, under PermissionLogger's "Permissions" tag, at debug level. */
internal object LOGGER {
    private val logger = LoggerFactory.getLogger(PermissionLogger.logger.name)

    fun d(message: () -> String) {
        if (logger.isDebugEnabled) logger.debug(message())
    }
}
