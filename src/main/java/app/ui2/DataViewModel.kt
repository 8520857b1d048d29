/*
 * Exposes a result as LiveData that moves from loading to data or error, filled by collecting the
 * subclass flow in viewModelScope. networkListener reloads with the stored input when the network
 * returns.
 */
package app.ui2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class DataViewModel<TInput, TData>(
    val connectivityObserver: ConnectivityObserver
) : ViewModel() {
    data class DataResult<T>(val data: T? = null, val error: Throwable? = null, val isLoading: Boolean = false)

    var input: TInput? = null

    private val _result = MutableLiveData<DataResult<TData?>?>()
    val result: LiveData<DataResult<TData?>?> = _result

    val networkListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            load(requireNotNull(input) { "input should be available at this point" }, force = false)
        }
    }

    protected abstract fun getDataSource(input: TInput): Flow<TData?>

    fun load(input: TInput, force: Boolean) {
        // A load starts only when forced, when nothing has been loaded yet, or after an error. For
        // example, a network return after a failed load retries, but one after a success is
        // skipped.
        if (_result.value != null && _result.value!!.error == null && !force) {
            // Skip; already loading or loaded.
            return
        }
        _result.value = DataResult(isLoading = true)
        viewModelScope.launch {
            try {
                getDataSource(input).collect {
                    _result.value = DataResult(data = it)
                }
            } catch (e: Throwable) {
                // Keeps any data already emitted, so a result can carry both data and an error,
                // and the fragment then shows the data.
                _result.value = _result.value?.copy(error = e, isLoading = false) ?: DataResult(error = e)
            }
        }
    }
}
