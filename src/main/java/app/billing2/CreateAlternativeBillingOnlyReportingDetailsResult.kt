package app.billing2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetails as ReportingDetails

/**
 * Result from creating alternative billing-only reporting details.
 */
data class CreateAlternativeBillingOnlyReportingDetailsResult(
    val billingResult: BillingResult,
    val alternativeBillingOnlyReportingDetails: ReportingDetails? = null
)
