/*
 * Exposes one package-level Logger2, created once from NameInterner.intern at initialization.
 */
package app.analytics4

import ui.Logger2
import ui.NameInterner

val Logger: Logger2 = NameInterner.intern("O7Analytics")
