// Stand-in for the Mintegral SDK's internal log helper that the app's helpers call (the SDK is not
// served by a registry): writes the line to Android's log under the given tag.
package com.mbridge.msdk.foundation.tools

import android.util.Log

object o0_2 {
    @JvmStatic
    fun a(tag: String?, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun b(tag: String?, message: String) {
        Log.e(tag, message)
    }
}
