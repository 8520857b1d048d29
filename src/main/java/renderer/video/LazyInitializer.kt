/*
 * Lazily builds one of two objects depending on switching. With 0 it returns a SoundToggleOverlay
 * for the given VideoPlayerView2 and activity. With any other value it treats _self as a native ad
 * adapter, starts a native ad load through a new handler, keeps that handler on the adapter and
 * returns null.
 */
package renderer.video

import android.app.Activity
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener
import app.mobvista.MobvistaNativeAdapter
import app.overlay.SoundToggleOverlay

class LazyInitializer(private val _self: Any, private val _ctx: Activity, private val switching: Int) :
    () -> Any? {

    override fun invoke(): Any? {
        return if (switching == 0) {
            SoundToggleOverlay((_self as VideoPlayerView2), this._ctx)
        } else {
            val adapter = _self as MobvistaNativeAdapter
            // A new callback is stored on the adapter first because it is read back below and
            // passed to the handler as its ad listener.
            adapter.listener = adapter.NativeAdCallback()
            val placementData = adapter.placementData
            val placement = placementData.placement
            val unitId = placementData.unitId
            val listener = adapter.listener
            val handler = MBNativeHandler(
                MBNativeHandler.getNativeProperties(placement, unitId),
                this._ctx.applicationContext
            )
            handler.addTemplate(NativeListener.Template(2, 1))
            handler.setAdListener(listener)
            handler.load()
            // The handler is stored only after load() has been called, so the adapter keeps the
            // handler that is already loading.
            adapter.nativeHandler = handler
            null
        }
    }
}
