/*
 * Bridges the SDK's initialization result into the shared VungleSdk.initialized flag and the
 * caller's StatusCallback. Success sets the flag and reports Delayed, and failure clears it and
 * reports Response2 with the error code as a string and the message.
 */
package ads.vungle

import adapter.api.LoadState
import ads.adapters2.StatusCallback
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError

internal class VungleInitListener(val callback: StatusCallback?) : InitializationListener {
    override fun onSuccess() {
        VungleSdk.initialized = true
        callback?.invoke(LoadState.Delayed())
    }

    override fun onError(vungleError: VungleError) {
        VungleSdk.initialized = false
        callback?.invoke(LoadState.Response2(vungleError.code.toString(), vungleError.errorMessage))
    }
}
