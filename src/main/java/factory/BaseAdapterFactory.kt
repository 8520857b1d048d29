package factory

import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdapterListener
import ads.execution.TaskExecutor
import ads.model.AdType
import app.fill.CoroutinesTaskExecutor
import app.fill.TaskScheduler
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The base of the registry's factories written over presentation.AppServices and an
 * [AdapterFilterFactory] (Mobvista HB, Supersonic; app/ads/navidad/FilterAdapterSetProvider builds
 * them in that form): an engine factory whose createAdapter hands the engine's call on to the
 * factory's own, with the unit's ad type for its type id ("video" is rewarded, "ixbenia" native), a
 * scheduler on the engine executor's scope and the main thread, and the adapter config as it is.
 * The engine hands the factories no listener, so no [ListenerHolder] goes on.
 */
abstract class BaseAdapterFactory : AbstractAdapterFactory() {

    abstract fun createAdapter(
        adType: AdType,
        taskExecutorService: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        listenerHolder: ListenerHolder?,
    ): AdAdapter?

    private val schedulers = HashMap<CoroutineScope, TaskScheduler>()

    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? = createAdapter(
        when (adapterName) {
            "video" -> AdType.REWARDED
            "ixbenia" -> AdType.NATIVE
            else -> AdType.values().firstOrNull { it.value == adapterName } ?: AdType.NONE
        },
        synchronized(schedulers) { schedulers.getOrPut(taskExecutor.scope) { CoroutinesTaskExecutor(taskExecutor.scope, Dispatchers.Main) } },
        adapterConfig, selectorConfig, null,
    )
}
