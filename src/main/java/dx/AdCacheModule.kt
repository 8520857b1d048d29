package dx

import ads.results.AdUnitResultStore
import display.AdCache
import java.util.Objects

/** The mediation graph's provider of a unit's ad cache (its per-unit cache factories). */
object AdCacheModule {
    /** A unit's ad cache over its result store; the name is the one a null store is reported under. */
    @JvmStatic
    fun a(store: AdUnitResultStore?, name: String, unitStore: AdUnitResultStore?): AdCache =
        AdCache(Objects.requireNonNull(store, name)!!)
}
