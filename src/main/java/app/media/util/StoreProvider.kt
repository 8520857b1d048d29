package app.media.util

// The store type is taken as lifecycle's ViewModelStore (judgement: the interface has the shape of
// navigation's NavViewModelStoreProvider.getViewModelStore(backStackEntryId), which the served
// navigation 2.3.5 does not hold).
import androidx.lifecycle.ViewModelStore

/**
 * Looks up a view model by class name. The result may be null.
 */
interface StoreProvider {
    fun getViewModel(cls: String?): ViewModelStore?
}
