package app.shared

import android.content.Context
import app.loading.Loader

/**
 * Loader of a Context that also receives resume and destroy calls.
 */
interface ContextCallbacks: Loader<Context> {
    fun getLabel(): String
    fun onDestroy()
    fun onResume()

    /** The in-app event's data as JSON for the engine, null when there is none. */
    fun eventData(): String?

}
