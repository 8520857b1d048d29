package app.calrivo

import com.ixtenix.felis.core.config.domain.ConnectedApp
import com.ixtenix.felis.core.config.domain.Offer
import com.ixtenix.felis.ixbenia.data.IxbeNiaMiniGame

/**
 * Every field is mutable and defaults to null or empty, so a fresh instance has no provider and no
 * entries.
 */
internal data class IxbeNiaData(
    var nativeAdProviderId: String? = null,
    var ixbeNiaMiniGames: ArrayList<IxbeNiaMiniGame> = arrayListOf(),
    var ixbeNiaOffers: List<Offer> = listOf(),
    var ixbeNiaApps: List<ConnectedApp> = listOf()
)
