package app.shared

import android.content.Context
import app.loading.Loader

/**
 * Loader of a Context that also receives start and stop calls.
 */
interface ContextLifecycle: Loader<Context>{
    fun onStop()
    fun onStart()
    fun getTag(): String

    /** The deep link the app was opened with, null when none; MainActivity hands it to the engine. */
    fun getDeepLink(): String?

    fun clearDeepLink()

}
