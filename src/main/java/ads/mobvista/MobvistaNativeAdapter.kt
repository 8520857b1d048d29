/*
 * Connects the MBridge native SDK to the app's native ad pipeline. onActivityReady hands a bid
 * load request to MobvistaProxy, NativeAdCallback keeps the first loaded Campaign, and
 * createContentView later fills the placeholder views from that campaign. It also attaches an
 * MBMediaView and registers the clickable views with nativeHandler. The nativeHandler and campaign
 * fields are the shared state, so rendering needs a campaign from onAdLoaded and fails through the
 * dispatcher without one. performLoad clears the handler's caches, releases it and drops the
 * campaign, while ImageLoadTask downloads icons off the main thread.
 */
package ads.mobvista

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.text.TextUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.ixtenix.inventory.navidad.adapters.mobvista.placments.MobvistaPlacementData
import ad.adapters.AdFormatInfo
import ad.adapters.IbaStatus
import loading.InitResult
import ads.markers.LoggerProvider
import nativead.AbstractNativeAdapter
import views.NativeAdPlaceholderViews
import requests.AdRequest2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.ads.overlay.AppServices
import app.selsanix.SelsaNixLambda
import app.sqlite.AdEventTask
import execution.TaskExecutor
import ads.callbacks2.AdLoadCallbacks
import filter.AdFilter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Objects

class MobvistaNativeAdapter(
    adAdapterName: String?, adNetworkName: String?,
    enabled: Boolean, priority: Int, placements: Map<String, String>,
    adapterFilters: MutableList<AdFilter?>?, appServices: AppServices?,
    taskExecutorService: TaskExecutor?, peldeRo: AdLoadCallbacks?, bidPrice: Double
) :
    AbstractNativeAdapter(
        adAdapterName,
        adNetworkName,
        enabled,
        priority,
        adapterFilters,
        appServices,
        taskExecutorService,
        peldeRo,
        bidPrice
    ) {
    /**
     * createContentView dereferences this with !!, so it must be set before a stored campaign is
     * rendered; performLoad only touches it when it is non-null.
     */
    var nativeHandler: MBNativeHandler? = null
    var nativeListener: NativeAdCallback? = null
    val adapterHelper: MobvistaProxy = MobvistaProxy
    /**
     * Holds only the first campaign of a load, as set in onAdLoaded. Null means nothing is ready
     * to render, and performLoad resets it to null.
     */
    var campaign: Campaign? = null
    val placementData: MobvistaPlacementData

    init {
        // Built once from the constructor's placements map; it supplies the unit id cleared in
        // performLoad and the placement data passed to the load request in onActivityReady.
        this.placementData = MobvistaPlacementData.Companion.fromMap(placements)
    }

    /**
     * Despite its name this tears down state: when a handler exists it clears the video cache and
     * this unit's cache and releases the handler. It always drops the campaign, so
     * createContentView reports a failure until a new onAdLoaded arrives.
     */
    public override fun performLoad(): kotlin.Unit {
        val helper: MobvistaProxy = this.adapterHelper
        val handler: MBNativeHandler? = this.nativeHandler
        Objects.requireNonNull(helper)
        if (handler != null) {
            handler.clearVideoCache()
            handler.clearCacheByUnitid(this.placementData.getUnitId())
            handler.release()
        }
        this.campaign = null
    }

    /**
     * Builds the AdRequest2 for this adapter with size -1,-1, type 1, cacheable set, priority
     * fixed at 0 and the network name as placement id. adInfo and its adUnits are dereferenced
     * with !!, so calling this before they are set throws NullPointerException.
     */
    public override fun buildFilterContext(): AdRequest2 {
        val networkName: String? = adNetworkName
        val adUnitId: String? = adInfo!!.adUnits!!.id
        // Read from the shared holder at call time, so it reflects the last value stored there,
        // IBA_NOT_SET by default.
        val ibaStatus: IbaStatus? = IbaStatusHolder.ibaStatus
        val hasExpiry: Boolean = hasExpiry
        val request2: AdRequest2 = AdRequest2()
        request2.setSize(-1, -1)
        request2.setPlacementId(networkName)
        request2.setIbaStatus(ibaStatus)
        request2.setPriority(0)
        request2.setType(1)
        request2.setCacheable(true)
        request2.setHasExpiry(hasExpiry)
        request2.setAdUnitId(adUnitId)
        return request2
    }

    public override fun reload() {
        // The logger is only null-checked: requireNonNull throws NullPointerException if getLogger
        // returns null, and nothing is logged.
        Objects.requireNonNull(LoggerProvider.getLogger())
        scheduleLoad(true)
    }

    /**
     * Builds a BidLoadRequest from the application context with a null bid id and passes it to
     * initIfRequired together with a LoadTask and a SelsaNixLambda bound to this adapter. A null
     * activity throws at the !! before anything is requested.
     */
    public override fun onActivityReady(activity: Activity?) {
        Objects.requireNonNull(LoggerProvider.getLogger())
        this.adapterHelper.initIfRequired(
            InitResult.BidLoadRequest(
                activity!!.getApplicationContext(), appServices, adNetworkName,
                hasExpiry, this.placementData, null as String?
            ),
            LoadTask(this, activity, 1),
            SelsaNixLambda(this, 9)
        )
        Objects.requireNonNull(LoggerProvider.getLogger())
    }

    /**
     * With no campaign it posts an OTHER failure to the main thread and stops. Otherwise each text
     * is set only when both the campaign value and its view exist, and the icon loads
     * asynchronously. An MBMediaView filling the media container is then added, and mediaContainer
     * and nativeHandler must be non-null because both are dereferenced with !!.
     */
    public override fun createContentView(
        activity: Activity,
        adFormatInfo: AdFormatInfo?, views: NativeAdPlaceholderViews
    ) {
        Objects.requireNonNull(LoggerProvider.getLogger())
        val campaign: Campaign? = this.campaign
        if (campaign == null) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            val adFailure: AdFailure = AdFailure(
                AdFailureReason.OTHER,
                "Mobvista had no campaign for native ad."
            )
            dispatcher.executeOnMainThread(AdEventTask(this, adFailure, 22))
        } else {
            // The safe casts pass a null view through, which then skips its step, but a
            // placeholder of another widget type throws ClassCastException.
            val imageView: ImageView? = views.icon as ImageView?
            val linearLayout: LinearLayout? = views.mediaContainer as LinearLayout?
            val textView: TextView? = views.titleView as TextView?
            val button: Button? = views.callToAction as Button?
            val textView2: TextView? = views.descriptionView as TextView?
            if (!TextUtils.isEmpty(campaign.getIconUrl()) && imageView != null) {
                // A null or empty icon URL skips the download, and the downloaded result is
                // applied later on the main thread in onPostExecute.
                ImageLoadTask(campaign.getIconUrl(), imageView).execute(*arrayOfNulls<Void>(0))
            }
            if (campaign.getAppName() != null && textView != null) {
                textView.setText(campaign.getAppName())
            }
            if (campaign.getAdCall() != null && button != null) {
                button.setText(campaign.getAdCall())
            }
            if (campaign.getAppDesc() != null && textView2 != null) {
                textView2.setText(campaign.getAppDesc())
            }
            val helper: MobvistaProxy = this.adapterHelper
            val handler: MBNativeHandler = this.nativeHandler!!
            Objects.requireNonNull(helper)
            val mBMediaView: MBMediaView = MBMediaView(activity)
            // -1 is MATCH_PARENT for both width and height, so the media view fills the container.
            mBMediaView.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
            mBMediaView.setNativeAd(campaign)
            linearLayout!!.addView(mBMediaView)
            // Only the container, the icon and the call-to-action button are registered for the
            // campaign; the title and description views are not.
            handler.registerView(linearLayout, campaign)
            handler.registerView(imageView, campaign)
            handler.registerView(button, campaign)
            // Only video clicks are acted on, calling scheduleInit just as onAdClick does; the
            // other media callbacks are empty.
            mBMediaView.setOnMediaViewListener(object : OnMBMediaViewListener {
                public override fun onEnterFullscreen() {
                }

                public override fun onExitFullscreen() {
                }

                public override fun onVideoAdClicked(campaign: Campaign?) {
                    this@MobvistaNativeAdapter.scheduleInit()
                }

                public override fun onVideoStart() {
                }

                public override fun onFinishRedirection(campaign: Campaign?, url: String?) {
                }

                public override fun onRedirectionFailed(campaign: Campaign?, url: String?) {
                }

                public override fun onStartRedirection(campaign: Campaign?, url: String?) {
                }
            })
            // scheduleReset runs only on the success path, after every view has been registered.
            scheduleReset()
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
    }

    // Downloads the campaign icon and shows it in the given view.
    class ImageLoadTask(url: String?, imageView: ImageView?) : AsyncTask<Void, Void, Drawable?>() {
        var imageUrl: WeakReference<String?>
        /**
         * Holding the view weakly lets it be collected while the download runs, in which case
         * onPostExecute finds null and does nothing.
         */
        var imageViewRef: WeakReference<ImageView?>

        init {
            this.imageUrl = WeakReference<String?>(url)
            this.imageViewRef = WeakReference<ImageView?>(imageView)
        }

        /**
         * Reads the whole response into memory in 4096-byte chunks, then decodes it with
         * BitmapFactory. A malformed URL or an I/O error is printed and null is returned, which
         * onPostExecute passes to setImageDrawable, clearing the image.
         */
        override fun doInBackground(vararg params: Void?): Drawable? {
            var drawable: BitmapDrawable? = null
            try {
                val content = URL(imageUrl.get()).openConnection().getContent() as InputStream
                val stream = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                while (true) {
                    val read = content.read(buffer)
                    // read returns -1 only at end of stream; any other count, including a short
                    // final chunk, is written with exactly that length.
                    if (read == -1) {
                        break
                    }
                    stream.write(buffer, 0, read)
                }
                val bytes = stream.toByteArray()
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                drawable = BitmapDrawable(bitmap)
                content.close()
                stream.close()
                return drawable
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return drawable
        }

        override fun onPostExecute(resultDrawable: Drawable?) {
            super.onPostExecute(resultDrawable)
            val imageView: ImageView? = imageViewRef.get()
            if (imageView != null) {
                imageView.setImageDrawable(resultDrawable)
            }
        }
    }

    /**
     * Maps the SDK's native events onto the adapter: a load stores a campaign, an error becomes
     * NO_FILL, a click calls scheduleInit and an impression calls scheduleCleanup.
     */
    inner class NativeAdCallback : NativeListener.NativeAdListener {
        public override fun onAdFramesLoaded(campaigns: MutableList<Frame?>?) {
        }

        public override fun onAdLoaded(campaigns: MutableList<Campaign?>?, template: Int) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            // refreshState runs even for a null or empty list, and in that case the previous
            // campaign stays in place.
            refreshState()
            if (campaigns != null && campaigns.size > 0) {
                // Only index 0 is used, so with three campaigns the second and third are ignored.
                this@MobvistaNativeAdapter.campaign = campaigns.get(0)
            }
        }

        public override fun onAdLoadError(message: String?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            // Every load error is reported as NO_FILL with the SDK's message, whatever the cause.
            handleCallback(AdError2(ErrorCode.NO_FILL, message))
        }

        public override fun onAdClick(campaign: Campaign?) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            this@MobvistaNativeAdapter.scheduleInit()
        }

        public override fun onLoggingImpression(adSourceType: Int) {
            Objects.requireNonNull(LoggerProvider.getLogger())
            this@MobvistaNativeAdapter.scheduleCleanup()
        }
    }
}
