package app.media.util

import androidx.lifecycle.j1

/**
 * Looks up a view model by class name. The result may be null.
 */
interface StoreProvider {
    fun getViewModel(cls: String?): j1?
}
