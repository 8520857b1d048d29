/*
 * Bridges the platform back-invoked callback to a no-argument Kotlin function.
 */
package androidx.activity

import android.window.OnBackInvokedCallback

class BackInvokedCallbackAdapter(val callback: Function0<Unit>) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        callback.invoke()
    }
}
