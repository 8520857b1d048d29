/*
 * Dispatches a two-argument callback by classId. With 0, it clears the in-progress flag of an
 * IxbeNiaBindingImpl target. With any other value, it treats the target as a VastInventoryRenderer
 * and turns an event code, plus an optional error bundle, into a TrackingEvent that is forwarded
 * to the renderer's listener.
 */
package app.startup

import android.os.Bundle
import app.renderer.common.TrackingEvent
import app.renderer.common.toErrorPair
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.LoggerProvider
import app.zenvavex.VastInventoryRenderer

class IxbeNiaCallback(val target: Any?, val classId: Int) : Function2<Any?, Any?, Unit> {

    override fun invoke(p0: Any?, p1: Any?) {
        when (classId) {
            0 -> {
                // With classId 0 both arguments are ignored, and a target of any other type fails
                // this cast with ClassCastException.
                val binding = target as IxbeNiaBindingImpl
                binding.inProgress.set(false)
            }
            else -> {
                val renderer = target as VastInventoryRenderer
                // p0 must be a non-null Int and p1 a Bundle or null, otherwise these casts throw.
                val code = p0 as Int
                val bundle = p1 as Bundle?
                val errorPair = bundle?.toErrorPair()
                val event = TrackingEvent.fromCode(code, errorPair?.first, errorPair?.second)
                when (event) {
                    TrackingEvent.LOADED -> {
                        renderer.listener.onLoaded()
                        // Load time uses wall-clock milliseconds against renderer.loadStartTime; a
                        // start of 1000 and a current time of 1350 logs "Loaded in 350ms".
                        val loadTime = (System.currentTimeMillis() - renderer.loadStartTime).toDuration(DurationUnit.MILLISECONDS)
                        LoggerProvider.getLogger().debug("Loaded in $loadTime")
                    }
                    TrackingEvent.SHOWN -> renderer.listener.onShown()
                    TrackingEvent.CLICKED -> renderer.listener.onClicked()
                    TrackingEvent.COMPLETED -> renderer.listener.onCompleted()
                    TrackingEvent.CLOSED -> renderer.listener.onClosed()
                    // For failures, the error code and message are taken from the event, which
                    // fromCode built from the bundle's error pair when a bundle was present.
                    TrackingEvent.LOAD_FAILED ->
                        renderer.listener.onLoadFailed("Error code: " + event.errorCode + ", message: " + event.errorMessage)
                    TrackingEvent.SHOW_FAILED ->
                        renderer.listener.onShowFailed("Error code: " + event.errorCode + ", message: " + event.errorMessage)
                    else -> LoggerProvider.getLogger().debug("Unhandled event: $event")
                }
            }
        }
    }
}
