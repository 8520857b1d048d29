/*
 * Wraps a RendererCallback so that each step of a collection flow is recorded in analytics before
 * it is handled. Every event carries the time elapsed since startTimeMillis, this collector's id,
 * the stored compliance mode and sessionId. A cancel dismisses the renderer without telling the
 * wrapped listener. A collection marks the flow as done and is forwarded, and a failure hides the
 * renderer and is forwarded. A close is reported as a failure and forwarded only when no
 * collection came before it.
 */
package app.consent

import app.ads.EnvironmentInfo
import app.data.ComplianceStore
import app.data.JsonSerializer
import app.ixbenia.factory.RendererCallback
import app.ixbenia.factory.RendererController
import app.ixbenia.factory.WebRenderer
import app.init.LoggerHolder
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import engine.Analytics
import app.events.CollectionCancelledEvent
import app.events.CollectionCompletedEvent
import app.events.CollectionFailedEvent
import app.events.CollectorMode
import org.slf4j.MarkerFactory

// Reports collection events to analytics and forwards the callbacks to the wrapped listener.
class AnalyticsCollectorListener(
    val sessionId: Long = -1,
    val analytics: Analytics,
    val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    val dataController: ComplianceStore,
    val subjectPreferenceCollector: SubjectPreferenceCollector,
    private val listener: RendererCallback,
    val rendererController: RendererController,
    val environmentInfo: EnvironmentInfo,
    private val jsonParser: JsonSerializer
) : RendererCallback {

    /**
     * Set by onCollected and read by onClosed to tell a close after collection from one
     * mid-collection; nothing here resets it, so it stays true for the rest of this instance's
     * life.
     */
    private var collected = false
    /**
     * Every reported duration is measured from this value, which is -1 until assigned.
     */
    var startTimeMillis: Long = -1

    override fun onCancelled(preferenceCollectorId: String) {
        // Cancellation ends the flow here: the wrapped listener is not called, and the renderer is
        // dismissed rather than hidden; the cast throws ClassCastException if the controller is
        // not a WebRenderer.
        analytics.track(CollectionCancelledEvent(
            System.currentTimeMillis() - startTimeMillis,
            subjectPreferenceCollector.id,
            sharedPreferencesDataProvider.complianceMode,
            sessionId
        ))
        (rendererController as WebRenderer).dismiss()
    }

    override fun onCollected(data: PreferenceCollectorData) {
        collected = true
        val timeBetweenScreens = System.currentTimeMillis() - startTimeMillis
        // Picks this collector's entry from the payload's subjectPreferences map, keyed by
        // collector id, and converts it; a missing payload, map or entry gives null, and the event
        // is still sent with a null preference.
        val reportedPreference =
            data.payload?.subjectPreferences?.get(subjectPreferenceCollector.id)?.let { preference ->
                jsonParser.toJsonClass(SubjectPreference::class.java, preference)
            }
        analytics.track(
            CollectionCompletedEvent(
                timeBetweenScreens = timeBetweenScreens,
                preferenceCollectorId = subjectPreferenceCollector.id,
                complianceMode = sharedPreferencesDataProvider.complianceMode,
                sessionId = sessionId,
                collectorMode = CollectorMode.STANDARD,
                subjectPreference = reportedPreference
            )
        )
        // Forwarded only after tracking, so the completion event is recorded before the wrapped
        // listener reacts.
        listener.onCollected(data)
    }

    override fun onClosed() {
        // After a collection, a close is only logged, and the wrapped listener's onClosed is not
        // called.
        if (collected) {
            LoggerHolder.getLogger().debug(MarkerFactory.getMarker("Compliance"), "Renderer closed after collection.")
        } else {
            analytics.track(
                CollectionFailedEvent(
                    System.currentTimeMillis() - startTimeMillis,
                    subjectPreferenceCollector.id,
                    sharedPreferencesDataProvider.complianceMode,
                    sessionId,
                    "renderer-closed-mid-collection"
                )
            )
            listener.onClosed()
        }
    }

    /**
     * The renderer is hidden rather than dismissed, and the given message becomes the failure
     * reason before the call is forwarded.
     */
    override fun onFailure(message: String) {
        (rendererController as WebRenderer).hide()
        analytics.track(
            CollectionFailedEvent(
                System.currentTimeMillis() - startTimeMillis,
                subjectPreferenceCollector.id,
                sharedPreferencesDataProvider.complianceMode,
                sessionId,
                message,
            )
        )
        listener.onFailure(message)
    }

}
