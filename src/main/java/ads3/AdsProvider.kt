/*
 * Declares the contract an ad provider meets: a suspending init with a Context and AdsSettings,
 * then calls for each ad format. Most formats come as a load method that reports through an
 * AdUnitLoadListener and a show method that reports through an AdUnitEventListener, so a caller
 * loads before it shows. Formats placed inside the app's layout (banners, adjustable banners,
 * Mrec, IxbeVan) take a ViewGroup container and have a matching stop or close call. Activity
 * lifecycle is forwarded through onPause and onResume, whose activity may be null, and destroy
 * ends the provider.
 */
package ads3

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixtenix.inventory.api.core.AdIconData

interface AdsProvider {

    suspend fun init(context: Context, settings: AdsSettings)

    /**
     * Takes a lambda with AdsSettings as its receiver, so a caller changes fields in place, e.g.
     * updateSettings { isPaidUser = true }.
     */
    suspend fun updateSettings(updater: AdsSettings.() -> Unit)

    fun bannerMaxHeight(): Int

    fun startBanners(activity: Activity, container: ViewGroup, onBannerAdEventListener: AdUnitEventListener)

    fun stopBanners()

    fun bannerPositionChanged()

    /**
     * Preloading takes only a load listener and no container; the container is supplied later to
     * startAdjustableBanners.
     */
    fun preloadAdjustableBanners(activity: Activity, listener: AdUnitLoadListener)

    fun startAdjustableBanners(
        activity: Activity,
        container: ViewGroup,
        listener: AdUnitEventListener
    )

    fun stopAdjustableBanners()

    fun closeIxbeVan()

    fun loadInterstitial(activity: Activity, listener: AdUnitLoadListener)

    fun showInterstitial(activity: Activity, listener: AdUnitEventListener)

    fun loadRewarded(activity: Activity, listener: AdUnitLoadListener)

    fun showRewarded(activity: Activity, listener: AdUnitEventListener)

    fun loadZenmeVia(activity: Activity, listener: AdUnitLoadListener)

    fun showZenmeVia(activity: Activity, listener: AdUnitEventListener)

    fun loadTalbeVio(activity: Activity, listener: AdUnitLoadListener)

    fun showTalbeVio(activity: Activity, listener: AdUnitEventListener)

    fun loadIxbeNiaGrid(activity: Activity, listener: AdUnitLoadListener)

    fun showIxbeNiaGrid(activity: Activity, listener: AdUnitEventListener)

    fun loadMrec(activity: Activity, listener: AdUnitLoadListener)

    fun showMrec(activity: Activity, container: ViewGroup, listener: AdUnitEventListener)

    fun closeMrec()

    fun loadIxbeVan(activity: Activity, listener: AdUnitLoadListener)

    fun showIxbeVan(activity: Activity, container: ViewGroup, listener: AdUnitEventListener)

    fun loadSplash(activity: Activity, listener: AdUnitLoadListener)

    fun showSplash(activity: Activity, listener: AdUnitEventListener)

    fun loadNative(activity: Activity, listener: AdUnitLoadListener)

    fun showNative(activity: Activity, listener: AdUnitEventListener, views: Map<String, View>)

    fun onPause(activity: Activity?)

    fun onResume(activity: Activity?)

    fun destroy()

    fun getExternalDangerousPermissions(context: Context): List<String>

    fun getTalbeVioIconPath(): String?

    fun getIxbeNiaGridIconData(): List<AdIconData>

    suspend fun talbeVioEnabled(): Boolean

    suspend fun zenmeViaEnabled(): Boolean

    suspend fun isLoadOnFirstSession(): Boolean
}
