/*
 * Bridges the SDK's init result to a StatusCallback and records it in
 * SupersonicInitializer.initialized. Failure clears the flag and reports the error code, as text,
 * with its message in a Response2. Success sets the flag and reports Delayed.
 */
package ads.supersonic

import adapter.api.LoadState
import ads.adapters2.StatusCallback
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.InitListener

class InitCallbackAdapter(private val callback: StatusCallback) : InitListener {
    override fun onInitFailed(error: IronSourceError) {
        SupersonicInitializer.initialized = false
        callback(
            LoadState.Response2(
                error.errorCode.toString(),
                error.errorMessage,
            )
        )
    }

    override fun onInitSuccess() {
        SupersonicInitializer.initialized = true
        callback(LoadState.Delayed())
    }
}
