package admob.hb

import android.os.Handler
import android.os.Looper
import ads.admob.AdmobErrorMapper
import coil3.annotation.InternalCoilApi
import coil3.util.FetcherServiceLoaderTarget
import coil3.util.ServiceLoaderComponentRegistry
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreativeAdapterFactory
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoPricePrecisionAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoRevenueSourceAdapter
import com.ixtenix.inventory.navidad.core.events.types.AdEventInfoTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterTypeAdapter
import com.ixtenix.inventory.navidad.o7.config.DurationAdapter
import com.ixtenix.inventory.navidad.o7.config.StopConditionAdapter
import com.squareup.moshi.Moshi
import app.json.MoshiJsonConverter
import kotlinx.coroutines.Dispatchers

// The type index selects which dependency this factory creates.
@OptIn(InternalCoilApi::class)
class DependencyFactory(private val type: Int) : Function0<Any> {
    /**
     * Each call builds a new instance. Callers wrap this in lazy, so each holder gets one
     * instance. Any index not listed, including a negative one, falls through to the Moshi
     * serializer.
     */
    override fun invoke(): Any = when (type) {
        0 -> AdmobErrorMapper()
        // Limited to a parallelism of 1, so work sent through this dispatcher runs one task at a
        // time on the IO pool.
        1 -> Dispatchers.IO.limitedParallelism(1)
        2 -> mutableMapOf<String, String>()
        // Service-loaded fetcher factories, each paired with the type it handles
        3 -> ServiceLoaderComponentRegistry.fetchers
            .sortedByDescending { it.priority() }
            .mapNotNull { target ->
                @Suppress("UNCHECKED_CAST")
                target as FetcherServiceLoaderTarget<Any>
                // A target missing either its factory or its type is dropped instead of failing
                // the whole list.
                val factory = target.factory() ?: return@mapNotNull null
                val kClass = target.type() ?: return@mapNotNull null
                factory to kClass
            }
        // Yields Unit.
        4 -> {}
        5 -> Handler(Looper.getMainLooper())
        else -> {
            // The generated-adapter registry and the bid type adapter that stood here are in no
            // version of the tree: Moshi's own enum adapter reads the bid type.
            val builder = Moshi.Builder()
            // Moshi tries adapters in the order they are added, so an earlier one wins for a type
            // several could handle.
            builder.add(StopConditionAdapter())
            builder.add(AdAdapterTypeAdapter())
            builder.add(DurationAdapter())
            builder.add(AdEventInfoPricePrecisionAdapter())
            builder.add(AdEventInfoTypeAdapter())
            builder.add(AdEventInfoRevenueSourceAdapter())
            builder.add(DspCreativeAdapterFactory())
            MoshiJsonConverter(builder.build())
        }
    }
}
