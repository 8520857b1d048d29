/*
 * Wraps a public StateListener so the core can notify it through ConsentEventHandler, forwarding
 * each lifecycle event to one listener callback and converting changed preferences to public
 * values.
 */
package app.compliance.vendor

import ads.privacy.PreferenceValue
import consent.settings.ConsentEventHandler
import sdk.config.StateListener
import subjectinfo.PreferenceChange

internal class ListenerAdapter(
    private val resultMapper: ComplianceResultMapper,
    private val listener: StateListener,
) : ConsentEventHandler {
    override fun onStarted() {
        listener.onLoaded()
    }

    override fun onFinished() {
        listener.onError()
    }

    override fun onError() {
        listener.onClosed()
    }

    override fun onItemsLoaded(changedPreferences: List<PreferenceChange>) {
        // Converts by ordinal, so PreferenceChange must keep this order: ordinal 1 becomes
        // OVERALL_AGE_LIMIT_PASSED_VALUE, and any ordinal above 2 throws.
        listener.onItemsReceived(changedPreferences.map { preference ->
            when (preference.ordinal) {
                0 -> PreferenceValue.CURRENT_APP_AGE_LIMIT_PASSED_VALUE
                1 -> PreferenceValue.OVERALL_AGE_LIMIT_PASSED_VALUE
                2 -> PreferenceValue.SYSTEM_CONSENT_ENABLED_VALUE
                else -> throw NoWhenBranchMatchedException()
            }
        })
    }
}
