/*
 * Holds the latest load result for a DataFragment as LiveData, fills it from a flow supplied by a
 * subclass, and reloads the stored input when the network returns.
 */
package ui.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal abstract class DataViewModel<I, D>(
    val connectivityObserver: ConnectivityObserver,
) : ViewModel() {

    var input: I? = null

    val connectivityListener = object : ConnectivityObserver.OnNetworkAvailableListener {
        override fun onNetworkAvailable() {
            // Throws if the network returns before any input was stored; DataFragment stores the
            // input before it adds this listener.
            load(
                input
                    ?: throw IllegalArgumentException("input should be available at this point"),
            )
        }
    }

    val mutableData = MutableLiveData<DataResult<D>>()
    internal val data: LiveData<DataResult<D>> = mutableData

    abstract fun getDataSource(input: I): Flow<D>

    fun load(input: I, force: Boolean = false) {
        // A new load starts only when there is no result yet, the last result has an error, or
        // force is set. A call made while loading, or after data has arrived, is ignored.
        if (mutableData.value == null || mutableData.value?.error != null || force) {
            mutableData.value = DataResult(isLoading = true)
            viewModelScope.launch {
                try {
                    getDataSource(input).collect { result ->
                        mutableData.value = DataResult(data = result)
                    }
                } catch (e: Throwable) {
                    // Keeps the last emitted data and adds the error, so a failure after an
                    // emission still reaches the fragment as data.
                    mutableData.value = mutableData.value?.copy(
                        error = e,
                        isLoading = false
                    ) ?: DataResult(error = e)
                }
            }
        }
    }

    internal data class DataResult<D>(
        val data: D? = null,
        val error: Throwable? = null,
        val isLoading: Boolean = false,
    )
}
