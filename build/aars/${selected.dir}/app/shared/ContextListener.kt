package app.shared

import android.content.Context
import app.loading.Loader

/**
 * Loader of a Context with a single onChanged callback.
 */
interface ContextListener: Loader<Context> {
    fun onChanged()

}
