/*
 * Groups three ad unit contracts in one holder class. Each has a loadAd that reports through an
 * event listener and a suspending showAd that reports through a load listener. The first two also
 * add an enabled switch and a suspending initialize, while the third supplies icon data instead.
 */
package com.ixtenix.inventory.navidad

import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import android.app.Activity
import com.ixtenix.inventory.api.core.AdIconData

class AdType {
    interface ZenmeVia {
        val enabled: Boolean

        suspend fun isLoadOnFirstSession(): Boolean

        suspend fun initialize()

        suspend fun showAd(activity: Activity, adUnitLoadListener: AdUnitLoadListener)

        fun loadAd(activity: Activity, adUnitEventListener: AdUnitEventListener)
    }

    interface TalbeVio {
        val enabled: Boolean

        fun getPlacementId(): String?

        suspend fun initialize()

        suspend fun showAd(activity: Activity, adUnitLoadListener: AdUnitLoadListener)

        fun loadAd(activity: Activity, adUnitEventListener: AdUnitEventListener)
    }

    interface IxbeNiaGrid {
        fun getIcons(): List<AdIconData>

        suspend fun showAd(activity: Activity, adUnitLoadListener: AdUnitLoadListener)

        fun loadAd(activity: Activity, adUnitEventListener: AdUnitEventListener)
    }
}
