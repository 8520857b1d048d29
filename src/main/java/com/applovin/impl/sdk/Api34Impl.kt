package com.applovin.impl.sdk

import android.app.Activity

/**
 * An API-34 call of the game activity's onCreate that the build outlined into this class. Its body
 * is not in the tree, so nothing is called.
 */
object Api34Impl {
    @JvmStatic
    fun f(activity: Activity) {}
}
