/*
 * Handles the renderer callbacks of the preference settings entry point and decides whether that
 * entry point can be offered. When the renderer reports a collection, the chosen collector id goes
 * to preferenceCollectorController. That controller starts a collection on the same renderer with
 * the PREFERENCE_SETTINGS initiator. Closing hides the renderer and tells the listener the flow
 * finished, cancelling dismisses it without notifying anyone, and failures are only logged.
 * rendererController must be assigned before any of these callbacks arrive.
 */
package app.consent

import app.ads.EnvironmentInfo
import app.compliance4.ComplianceCheckerProvider
import app.data.ComplianceStore
import app.data.JsonSerializer
import app.ixbenia.factory.RendererCallback
import app.ixbenia.factory.RendererController
import app.ixbenia.factory.WebRenderer
import app.init.LoggerHolder
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import org.slf4j.MarkerFactory

/**
 * Drives the preference settings flow and decides whether it can be offered to the user.
 */
internal class PreferenceCollectionController(
    val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    val persistenceDataController: ComplianceStore,
    val preferenceCollectorController: PreferenceCollectorController,
    private val complianceCheckerFactory: ComplianceCheckerProvider,
    private val listener: PreferenceCollectorCallback,
    val environmentInfo: EnvironmentInfo,
    val jsonParser: JsonSerializer,
) : RendererCallback {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so it must be
     * set before any callback arrives.
     */
    lateinit var rendererController: RendererController

    override fun onCancelled(preferenceCollectorId: String) {
        LoggerHolder.getLogger().info(MarkerFactory.getMarker("Compliance"), "PreferenceCollectionController closed.")
        (rendererController as WebRenderer).dismiss()
    }

    override fun onCollected(data: PreferenceCollectorData) {
        // Stored before the hand-off, so the type is already recorded when the next collection
        // begins.
        sharedPreferencesDataProvider.lastCollectionType = "PREFERENCE_SETTINGS"
        // Both the payload and its preferenceCollectorId must be present; the !! operators throw
        // NullPointerException otherwise.
        preferenceCollectorController.collectPreferences(
            rendererController,
            data.payload!!.preferenceCollectorId!!,
            Initiator.PREFERENCE_SETTINGS
        )
    }

    /**
     * Returns whether the preference settings can be offered to the user.
     */
    fun isEligible(): Boolean {
        // True only if at least one collector passes both the initiator check and the evaluators.
        val isPreferenceCollectorEligible = getEligibleCollectors().isNotEmpty()
        // The web bundle counts as ready while nothing else is stored
        val isWebBundleDownloaded = sharedPreferencesDataProvider.getPreferences("O7Compliance_IsWebBundleReady")
            .getBoolean("O7Compliance_IsWebBundleReady", true)
        val isProtectedComplianceMode =
            sharedPreferencesDataProvider.complianceMode == ComplianceMode.UNPROTECTED
        // Each check is computed before the log so that all four values appear in it, even when an
        // earlier one already fails.
        val isUserOverAppLimit = complianceCheckerFactory.getChecker().checkAgeLimit().isAllowed
        LoggerHolder.getLogger().info(MarkerFactory.getMarker("Compliance"), "PreferenceCollectionController - isEligible info: " +
                "isPreferenceCollectorEligible: $isPreferenceCollectorEligible, " +
                "isWebBundleDownloaded: $isWebBundleDownloaded, " +
                "isProtectedComplianceMode: $isProtectedComplianceMode, " +
                "isUserOverAppLimit: $isUserOverAppLimit")
        // All four must hold; for example, collectors present, no stored bundle flag, an
        // UNPROTECTED mode and a disallowed age check still give false.
        return isPreferenceCollectorEligible && isWebBundleDownloaded && isProtectedComplianceMode && isUserOverAppLimit
    }

    /**
     * The filter keeps the order of getEligiblePreferenceCollectors and returns an empty list when
     * nothing passes.
     */
    fun getEligibleCollectors(): List<SubjectPreferenceCollector> {
        return preferenceCollectorController.getEligiblePreferenceCollectors(
            Initiator.PREFERENCE_SETTINGS
        ).filter { preferenceCollectorController.passesEvaluators(it) }
    }

    override fun onClosed() {
        (rendererController as WebRenderer).hide()
        // This is the only callback here that notifies the listener.
        listener.onCollectionFinished()
    }

    override fun onFailure(message: String) {
        // A failure leaves the renderer as it is and does not reach the listener.
        LoggerHolder.getLogger().debug(MarkerFactory.getMarker("Compliance"), "PreferenceCollectionController - onFailure: $message.")
    }

}
