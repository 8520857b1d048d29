package house

import ads.adapter.AdAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import iv.c_2
import xv.a_2

/**
 * The house adapter source the registry tries after the network factories. No house ad network
 * stands in this build, so it builds no adapter: every config goes to a network factory or is
 * skipped.
 */
class HouseAdapterSource(val appServices: AppServices, val filterBuilder: AdFilterBuilder) : AdAdapterFactory {
    override fun isMatchingFactory(name: String?, type: AdRequestType?) = false

    override fun createAdapter(adapterName: String, taskExecutor: TaskExecutor,
                               adapterConfig: NavidAdConfig.AdapterConfig,
                               selectorConfig: NavidAdConfig.SelectorConfig,
                               adapterListener: AdapterListener?): AdAdapter? = null
}

class HouseAdapterSourceFactory(
    private val appServices: a_2<AppServices>,
    private val filterBuilder: a_2<AdFilterBuilder>,
) : c_2<HouseAdapterSource> {
    override fun get() = HouseAdapterSource(appServices.get(), filterBuilder.get())
}
