package app.billing

import androidx.lifecycle.Lifecycle
import app.component.ServiceLocator
import app.di5.ActivityProvider
import app.inject.Provider2
import app.messaging.EngineMessenger
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.felis.billing.api.BillingRegistry
import kotlinx.coroutines.CoroutineScope
import zenvario.FelisZenvaRio

/**
 * The engine's billing binding for the game activity: it follows the activity's lifecycle, asks the
 * app's billing (BillingRegistry) and answers the engine one step at a time.
 */
class BillingProvider(
    private val lifecycleProvider: Provider2<Any>,
    private val activityProvider: ActivityProvider,
    private val engineMessengerProvider: Provider2<EngineMessenger>,
) : Provider2<BillingBinding> {

    override fun get(): BillingBinding {
        val hub = ServiceLocator.instance
        return FelisBillingBinding(
            lifecycleProvider.get() as Lifecycle,
            activityProvider.get(),
            CoroutineScope(hub.defaultDispatcher.limitedParallelism(1)),
            BillingRegistry,
            engineMessengerProvider.get(),
            hub.eventTracker,
            FelisZenvaRio,
            hub.mainDispatcher,
            hub.imageLoader,
        )
    }
}
