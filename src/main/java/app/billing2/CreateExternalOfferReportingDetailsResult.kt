package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ExternalOfferReportingDetails as ExternalOfferDetails

/**
 * Result from creating external offer reporting details.
 */
data class CreateExternalOfferReportingDetailsResult(
    val billingResult: BillingResult,
    val externalOfferReportingDetails: ExternalOfferDetails? = null
)
