package di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import mx.c_2
import mx.d_2
import mx.e_2
import renderer.video.MediaSource2

class ContextScopeProvider(
    private val contextProvider: d_2,
    private val scopeProvider: e_2
) : c_2 {
    /**
     * Builds a new MediaSource2 on each call. Either cast throws ClassCastException if the
     * provider holds another type.
     */
    override fun get(): Any {
        return MediaSource2(
            contextProvider.a as Context,
            scopeProvider.get() as CoroutineScope
        )
    }
}
