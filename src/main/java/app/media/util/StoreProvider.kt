package app.media.util

// j1 (R8) is taken as lifecycle's ViewModelStore (judgement: the interface has the shape of
// navigation's NavViewModelStoreProvider.getViewModelStore(backStackEntryId), which the served
// navigation 2.3.5 does not hold).
import androidx.lifecycle.ViewModelStore as j1

/**
 * Looks up a view model by class name. The result may be null.
 */
interface StoreProvider {
    fun getViewModel(cls: String?): j1?
}
