/*
 * Defines the host object the ads layer talks to, which exposes the app context, the networking
 * and config update services and a setter for the O7AdsNavidad instance, plus a companion factory
 * that creates it lazily. The first host created is cached in AdsHostHolder.instance, so every
 * later getInstance call returns that object.
 */
package app.ads.navidad

import ads.config.NetworkUpdateService
import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource
import android.content.Context
import com.squareup.moshi.Moshi
import com.ixtenix.inventory.api.o7.NetworkingService
import com.ixtenix.inventory.navidad.O7AdsNavidad
import java.beans.PropertyChangeSupport

interface AdsHost {

    val applicationContext: Context
    val networkingService: NetworkingService
    fun setAdsNavidad(adsNavidad: O7AdsNavidad)

    val adsConfig: NetworkUpdateService

    object AdsHostHolder {
        /**
         * Null until the first getInstance call. Assigning it directly changes what every later
         * getInstance call returns.
         */
        var instance: AdsHost? = null
    }

    /**
     * Arguments matter only on the first call: once instance is set, the Elvis operator returns it
     * and the passed context, listeners and stores are dropped. A Moshi instance is built only for
     * that first creation.
     */
    companion object {
        /**
         * The host factory O7AdsNavidad.init calls: builds the mediation graph (NavidadComponent)
         * once and keeps it in AdsHostHolder, where the worker and services read it.
         */
        @JvmStatic
        fun getInstance(applicationContext: Context, networkingService: NetworkingService,
                        metadataSource: MetadataSource, adEventListener: AdEventListener,
                        appInfoProvider: AppInfoProvider, adStore: AdStore, adsNavidad: O7AdsNavidad,
                        propertyChangeSupport: PropertyChangeSupport): AdsHost =
            AdsHostHolder.instance ?: NavidadComponent(applicationContext, networkingService, metadataSource, adEventListener,
                appInfoProvider, adStore, adsNavidad, propertyChangeSupport, Moshi.Builder().build()).also { AdsHostHolder.instance = it }
    }
}
