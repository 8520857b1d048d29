/*
 * A Dagger factory that builds a new MediaSource2 on every get, from a Context and a
 * CoroutineScope taken from two untyped providers. If either provider yields another type, the
 * cast throws ClassCastException.
 */
package di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import dagger.internal.Factory
import javax.inject.Provider
import renderer.video.MediaSource2

class ContextScopeProvider(
    private val contextProvider: Provider<*>,
    private val scopeProvider: Provider<*>
) : Factory<MediaSource2> {
    override fun get(): MediaSource2 {
        return MediaSource2(
            contextProvider.get() as Context,
            scopeProvider.get() as CoroutineScope
        )
    }
}
