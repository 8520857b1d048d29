package app.splash2

import ui.NameInterner

/**
 * Top-level value, created once when this file is first loaded.
 */
val logger = NameInterner.intern("Splash")
