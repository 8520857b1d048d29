package externallinks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<T>(
    private val factory: () -> T,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored; the unchecked cast fails later if the factory's type differs.
     */
    override fun <VM : ViewModel> create(
        modelClass: Class<VM>,
    ): VM = factory() as VM
}
