package com.ixtenix.felis.inventory.banner

/** A banner ad slot. */
interface Banner {
    /** The defaults of the banner's callbacks. */
    object DefaultImpls {
        /** The default callback: does nothing. */
        @JvmStatic
        fun defaultValue(): () -> Unit = {}
    }
}
