/*
 * Builds values on demand for lazy initialization: each instance is a no-argument function whose
 * index picks what invoke builds, and the companion holds one preset for each index from 0 to 6.
 * Index 0 finds ZenvaRio implementations through ServiceLoader, calls load on each and returns the
 * only one or null. The other indexes build a fresh map, an AdFailure, a default Banner value or a
 * reflected method; any index above 5 gives the IronSourceAdQuality instance.
 */
package zenvario

import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.longtailvideo.jwplayer.player.PrivateLifecycleObserverEmpc
import com.ixtenix.felis.inventory.banner.Banner
import java.util.LinkedHashMap
import java.util.ServiceLoader

// Shared initializer; the index selects which value is produced.
class ServiceInitializer(val index: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (index) {
        0 -> {
            // Loads the single ZenvaRio implementation, if one is available.
            val iterator = ServiceLoader.load(ZenvaRio::class.java, ZenvaRio::class.java.classLoader).iterator()
            val list = ArrayList<ZenvaRio>()
            while (iterator.hasNext()) {
                val implementation = iterator.next()
                // Each implementation found is loaded before the count is checked, so with two
                // implementations both are loaded and then the lookup throws.
                implementation.load(Unit)
                list.add(implementation)
            }
            if (list.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        ZenvaRio::class.java.name + "'"
                )
            }
            list.firstOrNull()
        }
        1 -> Banner.DefaultImpls.defaultValue()
        // Setting isAccessible lets callers invoke the returned Method whatever its declared
        // visibility; getDeclaredMethod throws NoSuchMethodException if no method has that name.
        2 -> PrivateLifecycleObserverEmpc::class.java.getDeclaredMethod("handleLifecycleDestroy").apply {
            isAccessible = true
        }
        3 -> LinkedHashMap<Any?, Any?>()
        4 -> AdFailure(AdFailureReason.AD_INCOMPLETE, "Pangle failed to show ad. No rewarded ad was ready.")
        5 -> LinkedHashMap<Any?, Any?>()
        else -> IronSourceAdQuality.getInstance()
    }

    companion object {
        val SERVICE_LOADER: Function0<Any?> = ServiceInitializer(0)
        val BANNER_UNUSED: Function0<Any?> = ServiceInitializer(1)
        val LIFECYCLE_METHOD: Function0<Any?> = ServiceInitializer(2)
        val EMPTY_MAP_A: Function0<Any?> = ServiceInitializer(3)
        val AD_ERROR: Function0<Any?> = ServiceInitializer(4)
        val EMPTY_MAP_B: Function0<Any?> = ServiceInitializer(5)
        val ADQUALITY: Function0<Any?> = ServiceInitializer(6)
    }
}
