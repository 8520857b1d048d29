/*
 * Serves banners from image resources listed in the ad settings instead of fetching network ads.
 * init builds an OfflineBannerLoader holding the settings, the main dispatcher and the network
 * scope, and marks the adapter ready straight away. startShow picks the next image with a counter
 * shared by all loaders, decodes it on the network scope, and hands the bitmap to a ResultLambda
 * on the main dispatcher. createAdView returns the imageView field, which load() resets to null.
 * buildAdContext fills a context with fixed values and no bid or rewarded behaviour.
 */
package ads.offlinebanner

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import ads.adapter.AdNetwork
import ads.navidad.AdEventTracker
import zendanex.AdUnitState
import app.banner.BaseBannerAdAdapter
import app.callbacks4.ResultLambda
import app.fill.TaskScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import adcontext.AdContext
import presentation.AppServices
import aderror.AdError2

class OfflineBannerAdapter(
    provider: String,
    name: String,
    isVisible: Boolean,
    maxRetries: Int,
    isEnabled: Int,
    offerCap: Int,
    filter: ArrayList<String>,
    serviceLocator: AppServices,
    timer: TaskScheduler,
    dispatcher: AdEventTracker,
    imageView: Double
) : BaseBannerAdAdapter(
    provider, name, isVisible, maxRetries, isEnabled,
    offerCap, filter, serviceLocator, timer, dispatcher,
    imageView
) {
    private val loader: OfflineBannerLoader

    init {
        val adService = serviceLocator.adService
        val config = adService.settings
        loader = OfflineBannerLoader(
            config,
            Dispatchers.Main,
            serviceLocator.networkService.scope
        )
        // Nothing has to be fetched, so the adapter is ready as soon as it is constructed.
        ready = true
    }


    private var imageView: ImageView? = null

    override fun fixedBidPrice(): Double = -1.0

    override fun createAdView(): View? {
        // An expiry is scheduled on every request for the view, even when imageView is null.
        scheduleExpire()
        return imageView
    }

    override fun isOfflineBanner(): Boolean = true


    override fun buildAdContext(): AdContext {
        val cacheCounter = cacheIdCounter.get()
        val iba = AdNetwork.IBA_NOT_SET
        val adUnits = adUnits
        // When no ad units are assigned, the default ad units from adUnitConfig supply the id.
        val adUnitId = (adUnits ?: adUnitConfig.defaultAdUnits).id
        val elements = elements

        return AdContext().apply {
            this.cacheId = cacheCounter
            this.priority = -1
            this.networkName = name
            this.adUnitId = adUnitId
            this.iba = iba
            this.retryCount = elements
            this.layout = 1
            this.rewarded = false
            this.autoplay = false
            this.providerId = provider
        }
    }

    override fun adUnitStates(): List<AdUnitState> = ArrayList()

    override fun load() {
        imageView = null
    }

    override fun startShow(activity: Activity?) {
        super.startShow(activity)
        // super.startShow has already run; a null activity is reported as an error event and
        // nothing is decoded.
        if (activity == null) {
            runWithEvent(AdError2(9, "Provided context for offline banner is null"))
            return
        }

        val callback = ResultLambda(3, this, activity)
        val images = loader.settings.offlineBannerResources

        when (images.isEmpty()) {
            // With no resources configured, the callback receives a null bitmap synchronously on
            // the calling thread.
            true -> callback.invoke(null)
            // Decode the next image in turn off the main thread, then deliver it on the main dispatcher.
            else -> loader.defaultScope.launch {
                // This is a post-increment, so the counter advances once per show. For example,
                // with 3 images and the counter at 4, index 4 % 3 = 1 selects the second image.
                val index = OfflineBannerLoader.loadCounter++
                val resourceId = images[index % images.size]
                // decodeResource returns null if the resource cannot be decoded, and that null is
                // passed to the callback.
                val result = BitmapFactory.decodeResource(activity.resources, resourceId)
                withContext(loader.mainDispatcher) { callback.invoke(result) }
            }
        }
    }
}
