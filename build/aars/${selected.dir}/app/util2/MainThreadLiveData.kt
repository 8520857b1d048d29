package app.util2

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Each observer gets only values set after it subscribed, and each such value at most once.
 */
class MainThreadLiveData<T>(
    private val handler: Handler = Handler(Looper.getMainLooper())
) : MutableLiveData<T>() {

    private companion object {
        private const val INITIAL_VERSION = 0
    }

    /**
     * LiveData requires observe, remove and setValue on the main thread, which also serializes
     * this list.
     */
    private val wrappers = arrayListOf<ObserverWrapper<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        wrappers.add(wrapper)

        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        wrappers.add(wrapper)

        super.observeForever(wrapper)
    }

    override fun postValue(value: T) {
        // Unlike LiveData.postValue, every posted value is set in order; none is coalesced.
        handler.post { setValue(value) }
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Callers may pass either the wrapper or the original observer.
        if (observer is ObserverWrapper<*>) {
            @Suppress("UNCHECKED_CAST")
            wrappers.remove(observer as ObserverWrapper<T>)
            super.removeObserver(observer)
        } else {
            // find object wrapped by the observer we are trying to remove
            val wrapper = wrappers.firstOrNull { it.observer == observer }

            if (wrapper != null) {
                wrappers.remove(wrapper)
                super.removeObserver(wrapper)
            }
        }
    }

    override fun setValue(value: T) {
        // set pending = true for each observer
        wrappers.forEach { it.pending = true }

        super.setValue(value)
    }

    private class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {

        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }

}
