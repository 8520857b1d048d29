package ad.adapters

import ads.execution.TaskExecutor
import android.app.Activity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import config.AdLoaderConfig
import java.beans.PropertyChangeSupport

/** Builds the ad adapters one selector of an ad unit runs (BaseAdSelectorController, once per selector). */
interface AdAdapterRegistry {
    fun createAdAdapters(
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        selectorConfig: AdLoaderConfig,
        taskExecutor: TaskExecutor,
        propertyChangeSupport: PropertyChangeSupport,
        activity: Activity?,
    ): List<AdAdapter>
}
