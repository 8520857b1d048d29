package quatatix

import ui.Log
import ui.Logger

/**
 * Top-level, so every file in this package logs under one tag.
 */
val log: Logger = Log.intern("FelisQuataTix")
