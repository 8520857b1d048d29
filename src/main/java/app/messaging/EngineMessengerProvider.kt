package app.messaging

import androidx.lifecycle.LifecycleOwner
import app.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import com.ixtenix.engine.EngineBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the activity's engine messenger from the engine binding and the lifecycle owner that the
 * per-activity graph holds, and the app's config. Its messages go out one at a time, in order.
 */
class EngineMessengerProvider(
    private val engineBindingProvider: ActivityRef,
    private val lifecycleOwnerProvider: ActivityRef,
) : Provider2<EngineMessenger> {

    override fun get(): EngineMessenger = EngineMessengerImpl(
        engineBindingProvider.instance as EngineBinding,
        ServiceLocator.instance.getConfig(),
        lifecycleOwnerProvider.instance as LifecycleOwner,
        CoroutineScope(SupervisorJob() + ServiceLocator.instance.getDefaultDispatcher().limitedParallelism(1)),
    )
}
