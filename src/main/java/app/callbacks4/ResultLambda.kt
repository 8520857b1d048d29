/*
 * Implements a second kind-dispatched one-argument callback. Receiver and payload are fixed when
 * it is built, p1 arrives when it is invoked, and each branch casts these values to the types it
 * expects. The branches forward a permission result, start a renderer timeout, report a mapped
 * product purchase, or build the offline banner image view from a bitmap.
 */
package app.callbacks4

import android.graphics.Bitmap
import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import mapping.toBillingPurchase
import mapping.toProductDetails
import listeners.ViewClickListener
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererContext
import ads.offlinebanner.OfflineBannerAdapter
import errors.AdError2
import billing.BillingPurchaseFlow

/**
 * Callback shared by several call sites; [kind] selects which one runs.
 */
class ResultLambda(
    val kind: Int,
    val receiver: Any?,
    val payload: Any?,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> (p1 as PermissionRequester.ResultListener).onResult(
                PermissionRequester.PermissionRequestResult(
                    receiver as Permission,
                    payload as PermissionStatus,
                    false,
                ),
            )

            1 -> {
                // Kind 1 ignores p1. It starts the activity's timeout only when the renderer
                // config sets one, and a null timeout does nothing.
                val timeout = (receiver as RendererContext).config.timeout
                if (timeout != null) {
                    (payload as FullscreenRendererActivity).startTimeout(timeout, null)
                }
            }

            2 -> {
                val listener = p1 as Billing.PurchaseListener
                val productDetails = receiver as InAppProductDetails
                val purchase = payload as Purchase
                // The product details and the purchase are both mapped into billing types before
                // the result object is built.
                listener.onPurchaseResult(
                    BillingPurchaseFlow.ProductPurchase(
                        toProductDetails(productDetails, purchase),
                        toBillingPurchase(purchase),
                    ),
                )
            }

            else -> {
                val bitmap = p1 as Bitmap?
                val adapter = receiver as OfflineBannerAdapter
                // A null bitmap is reported as error code 9, and no image view is created.
                if (bitmap == null) {
                    adapter.runWithEvent(
                        AdError2(
                            9,
                            "Provided offline Banner Bitmap is null",
                        ),
                    )
                } else {
                    val activity = payload as Activity
                    adapter.imageView = ImageView(activity)
                    adapter.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    val density = activity.resources.displayMetrics.density
                    // The size is 320 by 50 dp converted to pixels. At density 2.0, for example,
                    // this gives 640 by 100.
                    adapter.imageView.layoutParams = RelativeLayout.LayoutParams((density * 320.0f).toInt(), (density * 50.0f).toInt())
                    adapter.imageView.setOnClickListener(ViewClickListener(adapter, 3))
                    adapter.imageView.setImageBitmap(bitmap)
                    adapter.imageView.invalidate()
                    // The view is fully configured, with listener, image and redraw, before
                    // notifyLoaded() is called.
                    adapter.notifyLoaded()
                }
            }
        }
    }
}
