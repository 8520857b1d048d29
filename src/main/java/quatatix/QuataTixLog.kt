/*
 * Package-wide logger, interned once under the FelisQuataTix tag.
 */
package quatatix

import ui.NameInterner as Log
import ui.Logger2 as Logger

val log: Logger = Log.intern("FelisQuataTix")
