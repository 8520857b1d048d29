/*
 * Two injection factories, one for UnitSettings and one for ResultStorePolicy, each building a new
 * object on every get(), with one shared factory instance per InstanceHolder.
 */
package app.ads.navidad

import mediation.ResultStorePolicy
import settings.UnitSettings

class UnitSettingsFactory : dagger.internal.Factory<UnitSettings> {
    override fun get() = UnitSettings()

    object InstanceHolder {
        // JvmField exposes INSTANCE to Java callers as a plain static field, with no getter.
        @JvmField
        val INSTANCE = UnitSettingsFactory()
    }
}

class ResultStorePolicyFactory : dagger.internal.Factory<ResultStorePolicy> {
    override fun get() = ResultStorePolicy()

    object InstanceHolder {
        @JvmField
        val INSTANCE = ResultStorePolicyFactory()
    }
}
