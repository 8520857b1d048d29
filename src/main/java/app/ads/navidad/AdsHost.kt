package app.ads.navidad

import ads.config.NetworkUpdateService
import android.content.Context
import com.ixtenix.inventory.api.o7.NetworkingService
import com.ixtenix.inventory.navidad.O7AdsNavidad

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
}
