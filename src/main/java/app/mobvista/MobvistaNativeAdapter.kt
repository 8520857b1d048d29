/*
 * Shows a single Mobvista native ad by binding a loaded campaign's fields and a media view into
 * views supplied by the caller. startShow waits for SDK initialisation through MobvistaProxy, then
 * builds an MBNativeHandler. That handler's NativeAdCallback stores the first loaded campaign in
 * campaign and reports load errors, clicks and impressions to the base adapter. showAd must follow
 * that load: it reads campaign and nativeHandler, fills the text views, starts an icon download on
 * an ImageLoadTask and registers views for clicks. load clears the handler's caches and resets
 * campaign, so a later showAd reports no campaign until a new load stores one.
 */
package app.mobvista

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.text.TextUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import app.ads2.BaseShowableAdapter
import app.filter.AdapterFilter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import ads.error.AdErrorInfo
import ads.adapter.AdAdapterListener
import ads.navidad.AdListener2
import request.AdContext
import app.fill.TaskScheduler
import adapter.api.NativeAdViews
import adapter.error.AdError2 as AdError
import app.ads.request2.AdRequest2
import presentation.AppServices

class MobvistaNativeAdapter
(
    adapterName: String,
    networkName: String,
    expire: Boolean,
    priority: Int,
    placementData: Map<String, Any?>?,
    adapterFilters: List<AdapterFilter>,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    analytics: AdListener2,
    retryCount: Double,
) : BaseShowableAdapter(
    adapterName,
    networkName,
    expire,
    priority,
    adapterFilters,
    appServices,
    taskExecutorService,
    analytics,
    retryCount,
) {

    // Parsed once from the constructor map; its placement and unitId feed the handler properties
    // and the cache clearing, and the whole object goes into the init request.
    internal val placementData = MobvistaPlacementData.fromMap(placementData)

    // Set only inside startShow's init callback; load and showAd use it, and showAd throws
    // IllegalArgumentException if it is still null.
    var nativeHandler: MBNativeHandler? = null

    // Keeps a strong reference to the callback that was handed to the handler.
    var listener: NativeAdCallback? = null

    // Written by NativeAdCallback.onAdLoaded, reset by load and read by showAd; null means there
    // is nothing to show.
    var campaign: Campaign? = null

    // Prefers adUnits over response's adUnit; if adUnits is null and response or its adUnit is
    // null, the !! throws NullPointerException. Width and height are -1, and retryCount is fixed
    // at 0 here.
    override fun buildAdInfo(): AdContext = run {
        val id = (adUnits ?: response!!.adUnit)!!.id
        val status = IbaStatusHolder.ibaStatus

        val context = AdContext()
        context.width = -1
        context.height = -1
        context.networkName = networkName
        context.adNetwork = status
        context.retryCount = 0
        context.version = 1
        context.enabled = true
        context.bidding = bidding
        context.adUnitId = id
        context.analytics = analytics
        context
    }

    // Clears the SDK's video cache and the cache for this unit id, then releases the handler; with
    // no handler, only campaign is reset.
    override fun load() {
        nativeHandler?.run {
            clearVideoCache()
            clearCacheByUnitid(placementData.unitId)
            release()
        }

        campaign = null
    }

    override fun startShow(activity: Activity) {
        val params = AdRequest2.NetworkAdRequest(
            applicationContext = activity.applicationContext,
            appServices = appServices,
            adNetworkName = networkName,
            isEnabled = bidding,
            placementData = placementData,
        )

        // The success block runs on the main thread once the SDK is ready; it asks for one ad with
        // 1280 by 720 video, and the load result arrives through nativeAdListener.
        MobvistaProxy.initIfRequired(
            request = params,
            onInitialized = {
                val nativeAdListener = NativeAdCallback()

                val properties: MutableMap<String, Any?> =
                    MBNativeHandler.getNativeProperties(placementData.placement, placementData.unitId)
                properties[MBridgeConstans.PROPERTIES_AD_NUM] = 1
                properties[MBridgeConstans.NATIVE_VIDEO_WIDTH] = 1280
                properties[MBridgeConstans.NATIVE_VIDEO_HEIGHT] = 720

                val handler = MBNativeHandler(properties, activity).apply {
                    setAdListener(nativeAdListener)
                    load()
                }

                this@MobvistaNativeAdapter.nativeHandler = handler
                this@MobvistaNativeAdapter.listener = nativeAdListener
            },
            onFailed = {
                runWithEvent(
                    AdError(7, "Mobvista SDK: Sometime goes wrong with sdk on startShow")
                )
            },
        )
    }

    override fun destroy() {
        dispatchShown(null, true)
    }

    override fun showAd(
        activity: Activity,
        preloadedAd: AdAdapterListener?,
        nativeAds: NativeAdViews?,
    ) {
        // A local copy, so the null check smart-casts and a callback that replaces the field
        // during binding cannot change the campaign in use.
        val campaign = campaign
        if (campaign == null) {
            runOnUi(
                AdErrorInfo(4, "Mobvista had no campaign for native ad.")
            )
        } else {
            // nativeAds must be non-null here; each view may be null, but a view that is present
            // must be of the cast type or a ClassCastException is thrown.
            val nativeViews = nativeAds!!
            val iconImageView = nativeViews.iconView as ImageView?
            val titleTextView = nativeViews.titleLabel as TextView?
            val mediaLayout = nativeViews.mediaView as LinearLayout?
            val ctaButton = nativeViews.ctaButton as Button?
            val descriptionTextView = nativeViews.descriptionLabel as TextView?

            if (!TextUtils.isEmpty(campaign.iconUrl) && iconImageView != null) {
                // The icon is downloaded off the main thread, and only when both a URL and an icon
                // view exist.
                ImageLoadTask().apply {
                    iconUrlRef = WeakReference(campaign.iconUrl)
                    iconViewRef = WeakReference(iconImageView)

                    execute()
                }
            }
            // Title, CTA and description are each set only when both the campaign value and the
            // view are present; if either is missing, that view keeps its old text.
            if (campaign.appName != null && titleTextView != null) {
                titleTextView.text = campaign.appName
            }
            if (campaign.adCall != null && ctaButton != null) {
                ctaButton.text = campaign.adCall
            }
            if (campaign.appDesc != null && descriptionTextView != null) {
                descriptionTextView.text = campaign.appDesc
            }

            // These checks run after the text views are already filled, so a missing handler or
            // media layout leaves the views partly bound and throws IllegalArgumentException.
            val nativeHandler = requireNotNull(nativeHandler)
            requireNotNull(mediaLayout)

            // The media view fills its parent layout and renders the campaign's media.
            val mediaView = MBMediaView(activity)
            mediaView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            mediaView.setNativeAd(campaign)
            mediaLayout.addView(mediaView)

            // Registering the layout, the icon and the CTA lets the SDK handle taps on them for
            // this campaign.
            nativeHandler.registerView(mediaLayout, campaign)
            nativeHandler.registerView(iconImageView, campaign)
            nativeHandler.registerView(ctaButton, campaign)

            // Of the media view's events, only a video click is forwarded; the others are ignored.
            mediaView.setOnMediaViewListener(object : OnMBMediaViewListener{
                override fun onEnterFullscreen() {

                }

                override fun onExitFullscreen() {

                }

                override fun onStartRedirection(p0: Campaign?, p1: String?) {

                }

                override fun onFinishRedirection(p0: Campaign?, p1: String?) {

                }

                override fun onRedirectionFailed(p0: Campaign?, p1: String?) {

                }

                override fun onVideoAdClicked(p0: Campaign?) {
                    dispatchClicked()
                }

                override fun onVideoStart() {

                }

            })

            // Expiry is scheduled only after a successful bind; the no-campaign branch does not
            // schedule it.
            scheduleExpire()
        }
    }

    // Declared inner so its events can reach the adapter's campaign field and dispatch methods
    // directly.
    inner class NativeAdCallback : NativeListener.NativeAdListener {
        /**
         * The SDK's message becomes an AdError with code 7, and a null message is passed on as
         * null.
         */
        override fun onAdLoadError(p0: String?) {
            val error = AdError(7, p0)
            runWithEvent(error)
        }

        /**
         * Loaded is reported before the campaign is stored; a null or empty list still reports
         * loaded but leaves campaign unchanged.
         */
        override fun onAdLoaded(list: List<Campaign>?, p1: Int) {
            handleLoaded()
            if (list != null && list.size > 0) {
                campaign = list[0]
            }
        }

        override fun onAdClick(p0: Campaign?) {
            dispatchClicked()
        }

        override fun onAdFramesLoaded(list: List<Frame>?) {

        }

        /**
         * The SDK's impression log serves as the displayed signal for this adapter.
         */
        override fun onLoggingImpression(p0: Int) {
            dispatchDisplayedTask()
        }
    }

    // Downloads one icon and sets it on a view; both the URL and the view are held through weak
    // references.
    internal class ImageLoadTask : AsyncTask<Void, Void, Any>() {
        internal var iconUrlRef: WeakReference<String>? = null
        internal var iconViewRef: WeakReference<ImageView>? = null

        /**
         * Reads the whole response into memory in 4096-byte chunks and then decodes it; a
         * malformed URL or an IO error is printed and yields null.
         */
        override fun doInBackground(vararg params: Void?): BitmapDrawable? {
            var drawable: BitmapDrawable? = null
            try {
                val iconUrl = iconUrlRef!!.get()
                val urlConnection = URL(iconUrl).openConnection()
                val content = urlConnection.getContent() as InputStream
                val buf = ByteArrayOutputStream()
                var ch: Int

                val bytes = ByteArray(4096)
                content.use { stream ->
                    while ((stream.read(bytes).also { ch = it }) != -1) {
                        buf.write(bytes, 0, ch)
                    }
                }

                val data = buf.toByteArray()
                // decodeByteArray returns null for bytes it cannot decode, which gives a drawable
                // with no bitmap.
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                drawable = BitmapDrawable(bitmap)

                content.close()
                buf.close()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return drawable
        }

        /**
         * Runs on the main thread; if the view has been collected nothing happens, and a null
         * result clears the icon.
         */
        override fun onPostExecute(result: Any?) {
            val drawable = result as? BitmapDrawable?
            super.onPostExecute(drawable)

            iconViewRef?.get()?.setImageDrawable(drawable)
        }
    }

}
