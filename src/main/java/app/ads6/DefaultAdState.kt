/*
 * Tracks an ad's lifecycle as atomic flags and sends each transition to registered listeners. Each
 * mark or report method flips its flag with compareAndSet and dispatches the matching event only
 * when the flip succeeds, so a repeated call returns false and sends nothing. destroy() clears
 * every flag, sends Destroyed, and then drops all listeners. addListener refuses new registrations
 * after that point. A logging listener is added during construction.
 */
package app.ads6

import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

import app.core.Logger
import app.util6.NamedDescription

open class DefaultAdState(parent: String) : AdState {
    private val logger = NamedDescription("DefaultAdState($parent)")
    val loaded: AtomicBoolean = AtomicBoolean(false)
    val loadingStarted: AtomicBoolean = AtomicBoolean(false)
    val loadRequested: AtomicBoolean = AtomicBoolean(false)
    val destroyed: AtomicBoolean = AtomicBoolean(false)
    val loadCompleted: AtomicBoolean = AtomicBoolean(false)
    val shown: AtomicBoolean = AtomicBoolean(false)
    val clicked: AtomicBoolean = AtomicBoolean(false)
    val dismissed: AtomicBoolean = AtomicBoolean(false)
    val completed: AtomicBoolean = AtomicBoolean(false)
    val appeared: AtomicBoolean = AtomicBoolean(false)
    val expired: AtomicBoolean = AtomicBoolean(false)
    /**
     * Guarded by synchronizing on the set itself; insertion order is dispatch order, and adding
     * the same listener twice keeps one entry.
     */
    val listeners: LinkedHashSet<AdStateListener> = LinkedHashSet<AdStateListener>()

    /**
     * destroyed is set first, so addListener calls made while Destroyed is being dispatched are
     * ignored.
     */
    fun destroy() {
        this.destroyed.set(true)
        this.loaded.set(false)
        this.loadingStarted.set(false)
        this.loadRequested.set(false)
        this.shown.set(false)
        this.loadCompleted.set(false)
        this.clicked.set(false)
        this.dismissed.set(false)
        this.completed.set(false)
        this.appeared.set(false)
        this.expired.set(false)
        this.dispatchEvent(AdState.Event.Destroyed)
        // Clearing after dispatch lets every listener receive Destroyed before it is dropped.
        synchronized(this.listeners) {
            this.listeners.clear()
        }
    }

    /**
     * Listeners run on the calling thread while the lock is held.
     */
    fun dispatchEvent(event: AdState.Event) {
        synchronized(this.listeners) {
            // A copy is walked, so a listener may remove itself (AdLifecycleScope on Destroyed).
            val iterator = this.listeners.toList().iterator()
            while (iterator.hasNext()) {
                iterator.next().onStateChanged(this, event)
            }
        }
    }

    fun addListener(listener: AdStateListener) {
        if (destroyed.get() == true) {
            return
        } else {
            synchronized(this.listeners) {
                this.listeners.add(listener)
            }
        }
    }

    /**
     * loadCompleted flips only once: a first reportLoad(true) dispatches Loaded and returns true,
     * while a later reportLoad(false) still sets loaded to false but returns false and sends
     * nothing.
     */
    fun reportLoad(success: Boolean): Boolean {
        this.loadingStarted.set(false)
        this.loaded.set(success)
        val result = this.loadCompleted.compareAndSet(false, true) && !this.destroyed.get()
        val event = when(!success) {
            true -> AdState.Event.FailedToLoad
            else -> AdState.Event.Loaded
        }

        when(result) {
            true -> this.dispatchEvent(event)
            false -> {}
        }
        return result
    }

    fun isAvailable(): Boolean {
        return this.loaded.get() == true && this.destroyed.get() == false
    }

    /**
     * compareAndSet(!appeared, appeared) succeeds only on a real change, so setAppeared(true)
     * twice dispatches Appeared once, and a following setAppeared(false) dispatches Disappeared.
     */
    fun setAppeared(appeared: Boolean): Boolean {
        val result = this.appeared.compareAndSet(!appeared, appeared)
        val event = when(appeared) {
            true -> AdState.Event.Appeared
            else -> AdState.Event.Disappeared
        }

        when(result) {
            true -> this.dispatchEvent(event)
            false -> {}
        }
        return result
    }

    /**
     * There is no destroyed check here; because reportLoad clears loadingStarted, a new start can
     * be marked after a load finishes.
     */
    fun markLoadingStarted(): Boolean {
        val result = this.loadingStarted.compareAndSet(false, true)

        when(result) {
            true -> this.dispatchEvent(AdState.Event.LoadingStarted)
            false -> {}
        }
        return result
    }

    fun markShown(): Boolean {
        val result = this.shown.compareAndSet(false, true)

        when(result) {
            true -> this.dispatchEvent(AdState.Event.Shown)
            false -> {}
        }
        return result
    }

    init {
        this.addListener(object : AdStateListener {
            override fun onStateChanged(currentAdState: DefaultAdState, event: AdState.Event) {
                Logger.log(logger, "Event: " + event)
            }
        })
    }
}
