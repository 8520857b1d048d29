/*
 * Holds the shared logger, obtained by interning the name "DisplayObstructions".
 */
package obstructions2

import ui.NameInterner
import ui.Logger2

internal object ObstructionsTags {

    val logger: Logger2 = NameInterner.intern("DisplayObstructions")
}
