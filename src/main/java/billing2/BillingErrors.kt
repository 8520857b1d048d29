package billing2

import app.factory.Analytics
import com.android.billingclient.api.BillingResult

/**
 * An extension function on [Analytics] object which will track [billingResult] if
 * its response code is a developer error.
 *
 * @param trigger The trigger where the billing error originated.
 * @param billingResult the billing result which might contain the developer error.
 */
fun Analytics.reportBillingError(trigger: String, billingResult: BillingResult) {
    // Response code 5 marks a developer error
    if (billingResult.responseCode == 5) {
        // Only developer errors reach analytics; results with any other response code are dropped
        // without being tracked.
        track(BillingErrorEvent(trigger, billingResult.debugMessage))
    }
}
