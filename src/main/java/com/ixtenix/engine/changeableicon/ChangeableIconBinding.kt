package com.ixtenix.engine.changeableicon

/**
 * The engine switches the app's icon to the special-event one and back.
 */
interface ChangeableIconBinding {
    fun setSpecialEventAppIconEnabled(enabled: Boolean)
}
