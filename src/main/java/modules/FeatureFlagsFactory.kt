package modules

import android.content.Context
import features.FeatureFlags
import javax.inject.Provider

/** Builds the app's feature flags; the graph hands in its core module and the app context. */
class FeatureFlagsFactory(private val module: CoreModule, private val context: Provider<Context>) :
    dagger.internal.Factory<FeatureFlags> {

    override fun get(): FeatureFlags = FeatureFlags()
}
