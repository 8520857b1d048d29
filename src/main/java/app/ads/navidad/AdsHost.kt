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

    /**
     * instance starts null and stays null until some code assigns it, so every read must handle
     * null.
     */
    object AdsHostHolder {
        var instance: AdsHost? = null
    }

    companion object {
        /**
         * The host factory O7AdsNavidad.init calls: builds the mediation graph (NavidadComponent)
         * once and keeps it in AdsHostHolder, where the worker and services read it.
         * NavidadComponent is not in the build yet: everything it wires compiles except the manual
         * news unit (ads/news/TalbeVioAdsController reads the news RTB adapter,
         * app/ads/adapters/RtbRewardedAdapter, which is out). So it is constructed by name: the
         * host, O7AdsNavidad and the adapter base build without it, and this throws
         * ClassNotFoundException until it is in. Call its constructor directly then.
         */
        @JvmStatic
        fun getInstance(applicationContext: Context, networkingService: NetworkingService,
                        metadataSource: MetadataSource, adEventListener: AdEventListener,
                        appInfoProvider: AppInfoProvider, adStore: AdStore, adsNavidad: O7AdsNavidad,
                        propertyChangeSupport: PropertyChangeSupport): AdsHost =
            AdsHostHolder.instance ?: (Class.forName("app.ads.navidad.NavidadComponent").constructors.first()
                .newInstance(applicationContext, networkingService, metadataSource, adEventListener, appInfoProvider,
                    adStore, adsNavidad, propertyChangeSupport, Moshi.Builder().build()) as AdsHost).also { AdsHostHolder.instance = it }
    }
}
