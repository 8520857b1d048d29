package app.calrivo

import com.ixtenix.felis.core.config.domain.ConnectedApp
import com.ixtenix.felis.core.config.domain.Offer
import com.ixtenix.felis.ixbenia.data.IxbeNiaMiniGame

/**
 * Every field is mutable and defaults to null or empty, so a fresh instance has no provider and no
 * entries.
 */
data class IxbeNiaData(
    var providerId: String? = null,
    var miniGames: ArrayList<IxbeNiaMiniGame> = arrayListOf(),
    var offers: List<Offer> = listOf(),
    var connectedApps: List<ConnectedApp> = listOf(),
    var rewards: HashMap<*, *> = HashMap<Any, Any>(),
    var videos: HashMap<*, *> = HashMap<Any, Any>(),
) {
    /** The native ad's provider id, which the manager sets as providerId: the adapter's name for it. */
    val nativeAd: String? get() = providerId
}
