package admob.hb

import ads.ConsentConfigurator
import ads.admob.AdmobErrorMapper
import zenvario.ZenvaRio
import app.loading.Loader
import com.iab.omid.library.outfit7.Omid
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import app.callbacks2.ComplianceImpl
import java.util.ServiceLoader
import unityads.ErrorMapper

// Lazy initializer whose produced value is selected by [kind].
class ServiceFactory(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> AdmobErrorMapper()
        1 -> ConsentConfigurator.getInstance("Adx")
        2 -> ErrorMapper
        3 -> ComplianceImpl()
        4 -> {
            // Yields the version split on hyphens, for example "1.2-x" gives ["1.2", "x"].
            Omid.getVersion().split("-")
        }
        5 -> {
            IronSourceAdQuality.getInstance()
        }
        6 -> {
            // Loads every registered implementation, but at most one is allowed.
            val iterator = ServiceLoader.load(ZenvaRio::class.java).iterator()
            val list = ArrayList<Loader<Unit>>()
            while (iterator.hasNext()) {
                val loader: Loader<Unit> = iterator.next()
                // Every implementation is loaded before the count is checked, so with two
                // registered both load and then the call throws.
                loader.load(Unit)
                list.add(loader)
            }
            if (list.size > 1) {
                throw IllegalStateException("Multiple implementations available when expecting only one for: '${ZenvaRio::class.java.name}'")
            }
            // Null when no implementation is registered.
            list.firstOrNull() as ZenvaRio?
        }
        else -> {
            // Every kind outside 0 to 6 lands here: the no-op default callback of AdjustableBanner.load.
            Unit
        }
    }
}
