package app.ads.navidad

import mediation.ResultStorePolicy
import settings.UnitSettings

class UnitSettingsFactory : iv.c_2<UnitSettings> {
    override fun get() = UnitSettings()

    object InstanceHolder {
        @JvmField
        val INSTANCE = UnitSettingsFactory()
    }
}

class ResultStorePolicyFactory : iv.c_2<ResultStorePolicy> {
    override fun get() = ResultStorePolicy()

    object InstanceHolder {
        @JvmField
        val INSTANCE = ResultStorePolicyFactory()
    }
}
