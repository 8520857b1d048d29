/*
 * Adapts a success listener and an ad marketplace initialization listener to one Kotlin callback.
 * A success result is forwarded together with the callback to h1_2.a.
 */
package app.init.callbacks

import ads.error.mapping.FyberState
import ads.markers.LoggerProvider
import com.chartboost.sdk.impl.h1_2
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.Objects

class InitCallback(val callback: (Any?) -> Unit) : OnSuccessListener<Any?>, OnFyberMarketplaceInitializedListener {

    override fun onSuccess(result: Any?) {
        h1_2.a(callback, result)
    }

    override fun onFyberMarketplaceInitialized(status: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
        // Only a successful status marks the marketplace as initialized and calls the callback
        // with true. For any other status, the callback is never invoked.
        if (status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY) {
            val logger = LoggerProvider.getLogger()
            InneractiveAdManager.isCurrentUserAChild()
            Objects.requireNonNull(logger)
            FyberState.initialized = true
            callback.invoke(true)
        }
    }

}
