package obstructions2

import ui.NameInterner
import ui.NamedLogger

/**
 * Shared logger for this package, interned as "DisplayObstructions".
 */
internal object ObstructionsTags {

    val logger: NamedLogger = NameInterner.intern("DisplayObstructions")
}
