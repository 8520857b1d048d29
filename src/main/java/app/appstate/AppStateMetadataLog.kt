package app.appstate

import ui.Logger2
import ui.NameInterner

/**
 * Logger instance for the app-state metadata tracker.
 */
object AppStateMetadataLog {

    /**
     * Logger named "AppStateMetadata", created once on first access to this object.
     */
    val logger: Logger2 = NameInterner.intern("AppStateMetadata")
}
