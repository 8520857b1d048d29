package app.messaging

import androidx.lifecycle.LifecycleOwner
import app.component.ServiceLocator
import app.inject.ActivityRef
import app.inject.Provider2
import com.ixtenix.engine.EngineBinding
import kotlinx.coroutines.CoroutineScope

/**
 * The per-activity graph's engine messenger: messages wait until the engine's binding and view
 * are ready, and go out one at a time, in order.
 */
class EngineMessengerProvider(
    private val engineBindingProvider: ActivityRef,
    private val lifecycleOwnerProvider: ActivityRef,
) : Provider2<EngineMessenger> {

    override fun get(): EngineMessenger {
        val component = ServiceLocator.instance
        return EngineMessengerImpl(
            engineBindingProvider.instance as EngineBinding,
            component.config,
            lifecycleOwnerProvider.instance as LifecycleOwner,
            CoroutineScope(component.defaultDispatcher.limitedParallelism(1)),
        )
    }
}
