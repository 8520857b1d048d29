package com.ixtenix.felis.userstate

import ui.Logger2
import ui.NameInterner

/**
 * Provides cleaning user data functionality.
 */
interface UserState {

    /**
     * Computed on each access from NameInterner, so implementations need not store or override it.
     */
    val marker: Logger2
        get() = NameInterner.intern("UserState")

    /**
     * Clear locally stored user data. (confirmation dialog is displayed before cleaning)
     */
    fun clearUserData()
}
