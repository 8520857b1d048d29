/*
 * Process-wide map from network key to IBA status, in which each key's status is decided once and
 * then kept. The first update stores IBA_NOT_SET, then immediately replaces it with a true or
 * false status. Every later update returns early.
 */
package ads.adapters

import ad.adapters.IbaStatus
import app.ads.overlay.AppServices
import java.util.HashMap

object IbaConsentRegistry {
    private val ibaStates = HashMap<String?, IbaStatus?>()

    /**
     * Returns null for a key that has never been updated.
     */
    fun getIbaState(adNetwork: String): IbaStatus? {
        return ibaStates[adNetwork]
    }

    fun updateIbaState(adNetwork: String, consentGiven: Boolean, appServices: AppServices) {
        val defaultState = IbaStatus.IBA_NOT_SET
        if (!ibaStates.containsKey(adNetwork)) {
            ibaStates[adNetwork] = defaultState
        }
        val currentState = ibaStates[adNetwork]
        if (currentState != defaultState) {
            return  // Already set to some value
        }

        // True needs both the persisted format flag and consent. For example, consent true with
        // the format disabled gives IBA_SET_TO_FALSE, and because of the early return that value
        // stays even if consent or the flag changes later.
        val ibaState = if (appServices.persistenceService.getFormat(adNetwork).enabled && consentGiven) IbaStatus.IBA_SET_TO_TRUE else IbaStatus.IBA_SET_TO_FALSE
        ibaStates[adNetwork] = ibaState
    }
}
