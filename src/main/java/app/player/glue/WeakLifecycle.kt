/*
 * Wraps a Lifecycle weakly, reports DESTROYED once it has been collected and drops registrations
 * made after that. Observers of three private observer types are wrapped in matching adapters
 * before registration, and each adapter is remembered so that removal unregisters the same object.
 */
package app.player.glue

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.jwplayer.api.PrivateLifecycleObserverPi
import com.longtailvideo.jwplayer.core.providers.PrivateLifecycleObserverEpp
import com.longtailvideo.jwplayer.player.PrivateLifecycleObserverEmpc
import java.lang.ref.WeakReference

class WeakLifecycle(lifecycle: Lifecycle) : Lifecycle() {

	private val lifecycleRef = WeakReference(lifecycle)

	/**
	 * Maps the caller's observer to the adapter actually registered; entries are added only while
	 * the lifecycle is alive, since a null lifecycle skips evaluating the argument.
	 */
	private val adapters = mutableMapOf<LifecycleObserver, LifecycleObserver>()

	override fun addObserver(observer: LifecycleObserver) {
		when (observer) {
			is PrivateLifecycleObserverEpp -> lifecycleRef.get()?.addObserver(PrivateLifecycleObserverEppAdapter(observer).also { adapters[observer] = it })
			is PrivateLifecycleObserverEmpc -> lifecycleRef.get()?.addObserver(PrivateLifecycleObserverEmpcAdapter(observer).also { adapters[observer] = it })
			is PrivateLifecycleObserverPi -> lifecycleRef.get()?.addObserver(PrivateLifecycleObserverPiAdapter(observer).also { adapters[observer] = it })
			else -> lifecycleRef.get()?.addObserver(observer)
		}
	}

	override fun removeObserver(observer: LifecycleObserver) {
		// Unwrapped observers are not in the map, so the observer itself is removed.
		val target = adapters.remove(observer) ?: observer
		lifecycleRef.get()?.removeObserver(target)
	}

	override fun getCurrentState(): State = lifecycleRef.get()?.currentState ?: State.DESTROYED
}
