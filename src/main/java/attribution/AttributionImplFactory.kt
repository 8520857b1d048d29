package attribution

import app.factory.Analytics
import com.ixtenix.felis.core.config.Config
import javax.inject.Provider

/** Builds the country manager over the graph's analytics, config and override store. */
class AttributionImplFactory(
    private val analytics: Provider<out Analytics>,
    private val config: Provider<Config>,
    private val storage: Provider<AttributionStorage>,
) : dagger.internal.Factory<AttributionImpl> {

    override fun get(): AttributionImpl = AttributionImpl(analytics.get(), config.get(), storage.get())
}
