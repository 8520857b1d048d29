/*
 * Builds a bid from an RTB payload and shows the winning creative as an MREC framed by a
 * full-width background image with a close button on top. attachContext must run first: it keeps a
 * weak reference to the Context, parses the bid response into winningResult and sets the adapter's
 * price from it. createContentView later reads that Context and wraps the base's content view. If
 * either the base view or the Context is gone, it posts a failure event on the main thread and
 * returns null.
 */
package app.ads.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.rtb.O7RtbAdapter
import app.ads.overlay.AppServices
import app.ads.rtb.RtbBidProcessor
import ads.rtb.InventoryRenderer
import ads.rtb.Dimensions
import app.rtb2.RtbRequestContext
import app.sqlite.AdEventTask
import creatives.CreativeSizesUtils
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter
import com.ixtenix.talkingtomtimerush.R
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import filter.AdFilter
import selection.AuctionRecord
import ads.model.AdType
import kotlin.math.roundToInt
import java.lang.ref.WeakReference

/**
 * Forwards every argument to O7RtbAdapter in order, with Int.MAX_VALUE passed for the two
 * positional parameters after selfReportedEpm.
 */
class IxbevanMrecAdapter(
    adProviderId: String,
    sdkId: String,
    testMode: Boolean,
    selfReportedEpm: Int,
    adapterPayload: RtbAdapterPayload,
    adapterFilters: List<AdFilter>,
    appServices: AppServices,
    taskExecutorService: TaskExecutor,
    adAdapterCallbackDispatcher: AdLoadCallbacks,
    creativeSizesUtils: CreativeSizesUtils,
    o7InventoryRendererAdapter: InventoryRenderer,
    rtbProxy: RtbBidProcessor,
    adAdapterFactoryImplementation: AdRequestType,
    adPriorityCalculator: Double
) : O7RtbAdapter(
    adProviderId, sdkId, testMode, selfReportedEpm,
    Int.MAX_VALUE, Int.MAX_VALUE, adapterPayload, adapterFilters,
    appServices, taskExecutorService, adAdapterCallbackDispatcher, creativeSizesUtils,
    o7InventoryRendererAdapter, rtbProxy, adAdapterFactoryImplementation, adPriorityCalculator
), MrecAdAdapter {
    /**
     * Empty until attachContext stores one. Held weakly so the adapter does not keep the Context
     * alive between bidding and showing.
     */
    private var contextRef: WeakReference<Context> = WeakReference(null)

    init {
        WeakReference<View>(null)
    }

    // The base's own bid request (O7RtbAdapter.attachContext), which this adapter replaces.
    override fun attachContext(ctx: Context, itemSettings: AuctionRecord?) {
        contextRef = WeakReference(ctx)

        // Bid tracking runs for every request type except S2S.
        if (adAdapterFactoryImplementation != AdRequestType.S2S) {
            bidTracker.track(this, itemSettings)
        }

        // The request context's arguments: services, placement, priority, the auction's extras,
        // and the adapter's current price (the base's adjustedScore).
        val context = RtbRequestContext(
            listener,
            placementId,
            priority,
            itemSettings?.extras,
            adjustedScore
        )

        val secId = AdType.AUTO_NEWS

        // Sizes come from the tracker for this Context. The !! throws a NullPointerException if
        // adUnitName has not been set by this point.
        winningResult = rendererHelper.parseBidResponse(
            ctx,
            secId,
            placementId,
            payload,
            Dimensions(tracker.getWidth(ctx), tracker.getHeight(ctx)),
            adUnitName!!,
            adAdapterFactoryImplementation,
            context,
            itemSettings
        )
        // The adapter's price becomes the parsed bid's.
        adjustedScore = winningResult.price
    }

    override fun createContentView(): View? {
        // Shared by both failure paths below; only the message text differs.
        val failureReason = AdFailureReason.AD_NOT_READY
        // Two fallbacks apply here. The inner one handles a collected Context, and the outer one
        // handles a base view that is null.
        return super.createContentView()?.let { originalView ->
            contextRef.get()?.let { ctx ->
                val containerView = RelativeLayout(ctx).apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    WeakReference<View>(this)
                }

                val backgroundImage = ImageView(ctx).apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    setImageResource(R.drawable.ixbevan)
                }

                // One Options instance serves both run blocks. The inJustDecodeBounds flag set in
                // the first block is still set when the second block decodes, so that decode only
                // reads the image size.
                val options = BitmapFactory.Options()
                val closeButtonId = options.run {
                    inJustDecodeBounds = true
                    val defaultCloseIconId = R.drawable.navidad_renderer_close
                    // getIdentifier returns 0 when no drawable with that name exists, so the
                    // packaged close icon is used instead.
                    val iconId = ctx.resources.getIdentifier(
                        "btn_gw_close",
                        "drawable",
                        ctx.packageName
                    )
                    if (iconId > 0) iconId else defaultCloseIconId
                }
                val aspectRatio: Float = options.run {
                    BitmapFactory.decodeResource(
                        ctx.resources,
                        R.drawable.ixbevan,
                        this
                    )
                    // With bounds-only decoding the returned bitmap is discarded, and only
                    // outWidth and outHeight are read. Multiplying by 1f makes this float
                    // division, e.g. 400 / 800 = 0.5.
                    1f * outHeight / outWidth
                }
                // Scales the background to the screen width while keeping its ratio. For example,
                // 1080 px × 0.5 gives 540 px.
                val imageHeight = (ctx.resources.displayMetrics.widthPixels * aspectRatio).toInt()
                backgroundImage.layoutParams.height = imageHeight

                containerView.addView(backgroundImage)

                (originalView.layoutParams as LinearLayout.LayoutParams).apply {
                    setMargins(50, 50, 50, 50)
                    // Subtracting 100 accounts for the 50 px top and bottom margins, and the rest
                    // is scaled by 0.8. For example, (540 − 100) × 0.8 = 352 px.
                    height = ((imageHeight - 100) * 0.8).roundToInt()
                    originalView.layoutParams = this
                }

                containerView.addView(originalView)

                // The close button is added last, so it is drawn above the ad. It is 120 px square
                // and pinned to the container's end edge.
                ImageView(ctx).apply {
                    setImageResource(closeButtonId)
                    layoutParams = RelativeLayout.LayoutParams(120, 120).apply {
                        setMargins(50, 50, 50, 50)
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                    // Case 2 of the merged click group com.jwplayer.ui.views.t_2, run here while the
                    // group is out of the build (its other cases need the SuperAwesome SDK's video
                    // activity internals and the player's CenterControlsView); back to
                    // t_2(this, 2) once the group is in.
                    setOnClickListener { scheduleLoad(true) }
                    containerView.addView(this)
                }

                containerView
            } ?: run {
                dispatcher!!.executeOnMainThread(
                    AdEventTask(
                        this,
                        AdFailure(failureReason, "Ixbevan show failed - missing context."),
                        22
                    )
                )
                return null
            }
        }
            ?: run {
                dispatcher!!.executeOnMainThread(
                    AdEventTask(
                        this,
                        AdFailure(failureReason, "Ixbevan show failed - missing ad content"),
                        22
                    )
                )
                null
            }
    }

    override fun destroy() {
        /** intentionally blank */
    }
}
