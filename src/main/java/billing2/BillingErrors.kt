package billing2

import d5.n_2
import engine.Analytics

/**
 * An extension function on [Analytics] object which will track [billingResult] if
 * its response code is a developer error.
 *
 * @param trigger The trigger where the billing error originated.
 * @param billingResult the billing result which might contain the developer error.
 */
fun Analytics.reportBillingError(trigger: String, billingResult: n_2) {
    // Response code 5 marks a developer error
    if (billingResult.a == 5) {
        // Only developer errors reach analytics; results with any other response code are dropped
        // without being tracked.
        track(BillingErrorEvent(trigger, billingResult.b))
    }
}
