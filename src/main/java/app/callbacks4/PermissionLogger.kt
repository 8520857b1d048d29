/*
 * Provides one shared logger, obtained from NameInterner under the name Permissions.
 */
package app.callbacks4

import ui.Logger2
import ui.NameInterner

internal object PermissionLogger {
    val logger: Logger2 = NameInterner.intern("Permissions")
}
