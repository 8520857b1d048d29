// Stand-in for the Open Measurement SDK's entry (Omid): activation once per process. Measurement
// itself (the verification scripts, the viewability reports) is not done here.
package com.iab.omid.library.outfit7

import android.content.Context

object Omid {
    private var active = false

    @JvmStatic
    fun activate(context: Context) {
        active = true
    }

    @JvmStatic
    fun isActive(): Boolean = active

    @JvmStatic
    fun getVersion(): String = "1.0.0-standin"
}
