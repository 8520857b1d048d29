package dorlebex

import adapter.api.LoadState
import ads.adapters2.StatusCallback
import com.dorlebex.sdk.api.SDKInitializationListener

/**
 * Records the SDK init result in DorlebexState and relays it to the status callback.
 */
public class DorlebexInitListener
    : SDKInitializationListener {
    private val callback: StatusCallback

    public constructor(statusCallback: StatusCallback) {
        callback = statusCallback
    }

    public override fun onInitSuccess() {
        DorlebexState.initialized = true
        callback.invoke(LoadState.Delayed())
    }

    public override fun onInitError(errorReason: String?) {
        DorlebexState.initialized = false
        // "-1" stands in for the code because init errors supply only a reason string.
        callback.invoke(LoadState.Response2("-1", errorReason))
    }
}
