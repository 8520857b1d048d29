package modules

import android.content.Context
import app.contextinfo.ContextInfoProvider
import dagger.internal.Factory
import defaults.DefaultConfigSource
import javax.inject.Provider

/** Builds a new ContextInfoProvider, loaded with the app's context, on each get(). */
class DefaultConfigSourceFactory(
    private val module: CoreModule,
    private val contextProvider: Provider<out Context>,
) : Factory<DefaultConfigSource> {
    override fun get(): DefaultConfigSource = ContextInfoProvider().apply { load(contextProvider.get()) }
}
