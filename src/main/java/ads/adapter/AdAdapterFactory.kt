/*
 * Defines the factory contract: callers ask whether a factory matches a network name and request
 * type, then ask it to build an adapter, which may come back null.
 */
package ads.adapter

import ads.execution.TaskExecutor
import ads.format.AdRequestType
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * Factory interface for creating ad adapters
 */
interface AdAdapterFactory {

    fun isMatchingFactory(name: String?, type: AdRequestType?): Boolean

    fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?
    ): AdAdapter?
}
