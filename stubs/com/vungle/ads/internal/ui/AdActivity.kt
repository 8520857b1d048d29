// Stand-in for the Vungle SDK's ad activity (the SDK is not served by a registry): only its
// outlined window-insets helper, which hands the insets back unchanged.
package com.vungle.ads.internal.ui

import android.view.View
import androidx.core.view.WindowInsetsCompat

class AdActivity {
    companion object {
        @JvmStatic
        fun a(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
    }
}
