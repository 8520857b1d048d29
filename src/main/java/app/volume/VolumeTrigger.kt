/*
 * Reports music volume levels to analytics. On a new session it reads the current volume on the
 * listener's dispatcher and passes it to triggerEvent, which VolumeTriggerStart also calls on
 * later changes. Each report stores the value in lastVolume, so a restart can detect changes made
 * while the app was stopped.
 */
package app.volume

import app.factory.Analytics
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.core.session.Session
import app.events2.PromoErrorEvent
import inject.Provider2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import application.ApplicationState

class VolumeTrigger(
    private val session: Session,
    private val analytics: Analytics,
    internal val applicationState: ApplicationState,
    internal val volumeChangeListener: Provider2<VolumeChangeListener>,
    private val scope: Provider2<CoroutineScope>
) : Session.SessionListener, DefaultLifecycleObserver {

    /**
     * Null until the first report. It is set inside the launched coroutine, so it may still be
     * unchanged right after triggerEvent returns.
     */
    internal var lastVolume: Long? = null

    override fun onNewSession() {
        scope.get().launch {
            val listener = volumeChangeListener.get()
            val volume =
                withContext(listener.dispatcher) {
                    CurrentVolumeInfo(listener).value()
                }

            triggerEvent(volume)
        }
    }

    internal fun triggerEvent(volume: Long) {
        scope.get().launch {
            lastVolume = volume
            // The event carries the volume and the milliseconds elapsed since the session started.
            analytics.track(
                PromoErrorEvent(
                    "volume",
                    "volume-level",
                    0,
                    System.currentTimeMillis() - session.startTime,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    volume,
                    null,
                    true
                )
            )
        }
    }

    /**
     * All lifecycle callbacks are empty, so observing this class adds no behaviour.
     */
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}

}
