/*
 * Creates a Retrofit implementation of the videogallery service interface, fetching Retrofit anew
 * on each get; a null from create makes requireNonNull throw NullPointerException with the given
 * message.
 */
package app.providers

import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

class Outfit7ServiceProvider(
    private val moduleProvider: app.imageloader.NoOpPicassoCache,
    private val retrofitProvider: Provider<retrofit2.Retrofit>
) : Factory {

    override fun get(): Any {
        val m7ModuleProvider = moduleProvider
        return Objects.requireNonNull(
            retrofitProvider.get().create(com.ixtenix.felis.videogallery.jw.api.Outfit7Service::class.java),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
