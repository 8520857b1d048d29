package app.util4

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.h0_2

/**
 * Every value set through l is delivered to each observer exactly once, on the handler's thread.
 */
class HandlerLiveData<T>(
    private val handler: Handler = Handler(Looper.getMainLooper()),
) : h0_2<T>() {

    private val observers: MutableList<ObserverWrapper<T>> = mutableListOf()

    /**
     * Observers are wrapped so deliveries not started by l are dropped.
     */
    override fun e(owner: LifecycleOwner, observer: Observer<in T>) {
        val observerWrapper = ObserverWrapper(observer)
        observers.add(observerWrapper)
        super.e(owner, observerWrapper)
    }

    override fun f(observer: Observer<in T>) {
        val observerWrapper = ObserverWrapper(observer)
        observers.add(observerWrapper)
        super.f(observerWrapper)
    }

    override fun i(value: T) {
        // Defers the update to the handler's thread instead of setting it on the caller's.
        handler.post { l(value) }
    }

    /**
     * Accepts either the wrapper or the original observer; for the original, only the first
     * matching wrapper is removed.
     */
    override fun j(observer: Observer<in T>) {
        if (observer is ObserverWrapper<*>) {
            observers.remove(observer)
            super.j(observer)
        } else {
            val observerWrapper = observers.firstOrNull {
                it.observer == observer
            }
            if (observerWrapper != null) {
                observers.remove(observerWrapper)
                super.j(observerWrapper)
            }
        }
    }

    override fun l(value: T) {
        // Arms every wrapper before dispatch; the wrapper clears its flag after one delivery.
        observers.forEach { it.pending = true }
        super.l(value)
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
