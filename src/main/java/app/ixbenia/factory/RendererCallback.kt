package app.ixbenia.factory

import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData

/** Told by the renderer what the preference collector's web app did. */
interface RendererCallback {
    /** The web app has shown the collector. */
    fun onPreferenceCollectorShown(preferenceCollectorId: String) {}

    /** The user has given the collector's preferences. */
    fun onCollected(data: PreferenceCollectorData)

    /** The user has backed out of the collector without an answer. */
    fun onCancelled(preferenceCollectorId: String) {}

    /** The web app was closed. */
    fun onClosed()

    /** The collector could not be shown, or its answer could not be read. */
    fun onFailure(message: String)
}
