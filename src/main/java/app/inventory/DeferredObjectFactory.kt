/*
 * Supplies four deferred objects through one function type. Each shared companion instance fixes
 * an index, and invoke runs the matching branch on every call, with nothing cached here. Callers
 * must cast the Any? result to what their index produces: the load-first callback, a reflective
 * Method, an empty LinkedHashMap or a JSON converter.
 */
package app.inventory

import adapter.SupersonicManager
import app.json.MoshiJsonConverter
import app.moshi.AdapterFactory
import app.moshi.MoshiAdapters
import com.jwplayer.api.PrivateLifecycleObserverPi
import com.ixtenix.felis.inventory.FullScreenInventory
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidTypeAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoPricePrecisionAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoRevenueSourceAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.DurationAdapter
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter
import st.g0_2
import java.util.LinkedHashMap

// `() -> Any?` whose `index` selects which object `invoke` creates.
internal class DeferredObjectFactory(private val index: Int) : () -> Any? {

    /**
     * Any index other than 0, 1 or 2 reaches the else branch, so index 3 and any unexpected value
     * both build a converter.
     */
    override fun invoke(): Any? = when (index) {
        0 -> FullScreenInventory.DefaultImpls.defaultLoadFirstCallback()

        // The method is looked up by name with access forced on, so renaming handleLifecycleResume
        // makes getDeclaredMethod throw NoSuchMethodException.
        1 -> PrivateLifecycleObserverPi::class.java
            .getDeclaredMethod("handleLifecycleResume")
            .apply { isAccessible = true }

        2 -> {
            // The bare SupersonicManager reference forces that object's initialization before the
            // map is returned.
            SupersonicManager
            LinkedHashMap<Any?, Any?>()
        }

        else -> {
            // The bare reference initializes MoshiAdapters before the builder is made.
            MoshiAdapters
            val builder = g0_2.a_2()
            // The factory is inserted ahead of the adapters added after it.
            builder.a.add(builder.b++, AdapterFactory())
            builder.a(StopConditionAdapter())
            builder.a(AdAdapterTypeAdapter())
            builder.a(DurationAdapter())
            builder.a(AdEventInfoPricePrecisionAdapter())
            builder.a(AdEventInfoTypeAdapter())
            builder.a(AdEventInfoRevenueSourceAdapter())
            builder.a(BidTypeAdapter())
            MoshiJsonConverter(g0_2(builder))
        }
    }

    companion object {
        /**
         * Shared instances, so any code expecting a () -> Any? can hold one and defer the work
         * until it calls invoke.
         */
        val LOAD_FIRST_CALLBACK = DeferredObjectFactory(0)
        val LIFECYCLE_RESUME_METHOD = DeferredObjectFactory(1)
        val LINKED_HASH_MAP = DeferredObjectFactory(2)
        val MOSHI_CONVERTER = DeferredObjectFactory(3)
    }
}
