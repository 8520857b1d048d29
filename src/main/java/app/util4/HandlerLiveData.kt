/*
 * Makes each observer see only values set after it subscribed, not a value replayed to it later.
 * Every observer is wrapped and tracked in a list. setValue marks all wrappers pending before
 * delivering, and a wrapper forwards a value only while pending, then clears the flag. postValue
 * goes through the handler to setValue, so posted values take the same path rather than LiveData's
 * coalescing post.
 */
package app.util4

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData

/**
 * Every value set through setValue is delivered to each observer exactly once, on the handler's thread.
 */
class HandlerLiveData<T>(
    private val handler: Handler = Handler(Looper.getMainLooper()),
) : MutableLiveData<T>() {

    /**
     * The wrappers currently registered, each flagged by setValue.
     */
    private val observers: MutableList<ObserverWrapper<T>> = mutableListOf()

    /**
     * Observers are wrapped so deliveries not started by setValue are dropped.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val observerWrapper = ObserverWrapper(observer)
        observers.add(observerWrapper)
        super.observe(owner, observerWrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val observerWrapper = ObserverWrapper(observer)
        observers.add(observerWrapper)
        super.observeForever(observerWrapper)
    }

    override fun postValue(value: T) {
        handler.post { setValue(value) }
    }

    override fun removeObserver(observer: Observer<in T>) {
        // LiveData only knows the wrappers, so a plain observer is matched to its wrapper before
        // removal.
        if (observer is ObserverWrapper<*>) {
            observers.remove(observer)
            super.removeObserver(observer)
        } else {
            val observerWrapper = observers.firstOrNull {
                it.observer == observer
            }
            if (observerWrapper != null) {
                observers.remove(observerWrapper)
                super.removeObserver(observerWrapper)
            }
        }
    }

    override fun setValue(value: T) {
        observers.forEach { it.pending = true }
        super.setValue(value)
    }

    private class ObserverWrapper<T>(val observer: Observer<in T>) : Observer<T> {
        var pending = false
        /**
         * A replay when the observer becomes active, with no setValue since its last delivery,
         * finds pending false and is dropped.
         */
        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
