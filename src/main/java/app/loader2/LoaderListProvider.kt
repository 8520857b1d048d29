package app.loader2

import android.content.Context
import dagger.internal.Factory
import nf.AdapterLoader
import javax.inject.Provider

class LoaderListProvider(
    private val contextProvider: Provider<Context>
) : Factory<List<@JvmSuppressWildcards AdapterLoader<Context>>> {

    override fun get(): List<AdapterLoader<Context>> {
        // The context is fetched once and shared by every loader.
        val context = contextProvider.get()
        // Loaders are loaded in order; if one throws, the ones after it are not loaded.
        return va.ExoPlayerWrapper.iterator().asSequence().map {
            // Each loader is loaded before it is kept, so the returned list holds only loaded
            // loaders.
            it.load(context)
            it
        }.toList()
    }
}
