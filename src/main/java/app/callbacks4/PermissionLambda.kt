/*
 * Packs four unrelated callbacks into one Function1, with the type code given at construction
 * choosing the branch. target and argument hold the captured values, and each branch casts them
 * and p1 to the types it expects. A mismatched construction therefore fails with
 * ClassCastException when invoked, not when built. Every branch returns Unit.
 */
package app.callbacks4

import adapter.inmobi.AdErrorMapper
import adapter.inmobi.InMobiConsentManager
import adapter.inmobi.InmobiRewardedAdapter
import android.app.Activity
import app.billing.BillingPurchaseFlow
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.permissions.PermissionRequester
import permissionsupport.PermissionState
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseFragment
import com.ixtenix.felis.videogallery.jw.ui.screen.showcase.ShowCaseViewModel

internal class PermissionLambda(private val type: Int, private val target: Any, private val argument: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (type) {
            // Type 0 reports a finished permission request to the listener, pairing the request's
            // permission with the captured state; the third result value is always true here.
            0 -> {
                val listener = p1 as PermissionRequester.ResultListener
                val permission = (target as PermissionRequester.PermissionRequest).permission
                val state = argument as PermissionState
                listener.onResult(PermissionRequester.PermissionRequestResult(permission, state, true))
                return Unit
            }
            // Type 1 records a play-button selection of the captured showcase item with the
            // tracker, then shows the media id passed in.
            1 -> {
                val mediaId = p1 as String
                val fragment = target as ShowCaseFragment
                val data = argument as ShowCaseViewModel.ShowCaseData
                val tracker = fragment.viewModel.tracker
                tracker.onVideoSelected(data.id, VideoGalleryTracker.SelectionSource.PlayButton)
                fragment.showVideo(mediaId)
                return Unit
            }
            2 -> {
                val isInitialized = p1 as Boolean
                val adapter = target as InmobiRewardedAdapter
                // When the SDK is initialized, pushes consent to the consent manager, builds an
                // interstitial for the adapter's placement on the captured activity, loads it and
                // stores it on the adapter.
                if (isInitialized) {
                    val providerId = adapter.providerId
                    val consentManager = adapter.consentManager
                    val appServices = adapter.appServices
                    val isConsentGranted = adapter.isConsentGranted
                    consentManager.updateConsent(appServices, isConsentGranted, providerId, adapter.privacySettings)
                    val extras = InMobiConsentManager.buildExtras(appServices, isConsentGranted)
                    val listener = adapter.InterstitialListener()
                    val placement = adapter.adConfig.placement
                    val activity = argument as Activity
                    val interstitial = InMobiInterstitial(activity, placement, listener)
                    // Extras are applied only when buildExtras returns non-null.
                    if (extras != null) {
                        interstitial.setExtras(extras)
                    }
                    interstitial.load()
                    adapter.interstitial = interstitial
                } else {
                    // When the SDK is not initialized, reports a load failure that carries the
                    // INTERNAL_ERROR status name.
                    val code = InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.name
                    adapter.onLoadFailed(AdErrorMapper.create(code, "InMobi SDK not initialized."))
                }
                return Unit
            }
            else -> {
                // Any type code other than 0, 1 or 2 lands here and reports a purchase result for
                // the captured product, with null as the second value.
                val listener = p1 as Billing.PurchaseListener
                val product = target as InAppProduct
                listener.onPurchaseResult(BillingPurchaseFlow.Purchase(product, null))
                return Unit
            }
        }
    }
}
