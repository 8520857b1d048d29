/*
 * Creates every requested ViewModel by calling provider and casting its result to the requested
 * type, ignoring the class and the creation extras.
 */
package app.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("UNCHECKED_CAST")
internal class ViewModelFactory<T>(private val provider: () -> T) : ViewModelProvider.Factory {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        return provider() as VM
    }

    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM =
        create(modelClass)
}
