package app.player.glue

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.jwplayer.api.PrivateLifecycleObserverPi
import com.longtailvideo.jwplayer.core.providers.PrivateLifecycleObserverEpp
import com.longtailvideo.jwplayer.player.PrivateLifecycleObserverEmpc
import java.lang.ref.WeakReference

/**
 * Refers to the real lifecycle weakly. Once it is collected, adding and removing observers do
 * nothing and the state reads DESTROYED.
 */
class WeakLifecycle(lifecycle: Lifecycle) : Lifecycle() {

	private val lifecycleRef = WeakReference(lifecycle)

	override fun addObserver(observer: LifecycleObserver) {
		// Observers of the three private types are registered through adapters. All other
		// observers are registered directly.
		when (observer) {
			is PrivateLifecycleObserverEpp -> lifecycleRef.get()?.addObserver(PrivateLifecycleObserverEppAdapter(observer))
			is PrivateLifecycleObserverEmpc -> lifecycleRef.get()?.addObserver(PrivateLifecycleObserverEmpcAdapter(observer))
			is PrivateLifecycleObserverPi -> lifecycleRef.get()?.addObserver(PrivateLifecycleObserverPiAdapter(observer))
			else -> lifecycleRef.get()?.addObserver(observer)
		}
	}

	override fun removeObserver(observer: LifecycleObserver) {
		lifecycleRef.get()?.removeObserver(observer)
	}

	override fun getCurrentState(): State = lifecycleRef.get()?.currentState ?: State.DESTROYED
}
