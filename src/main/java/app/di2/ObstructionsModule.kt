/*
 * Builds the ordered list of five obstruction providers. Two of them are config-based providers
 * over the same Config that differ only in includeEmpty. The others are the window-inset,
 * manufacturer and model providers passed in.
 */
package app.di2

import app.wiring.ConfigObstructionsProvider
import app.wiring.ManufacturerObstructionsProvider
import app.wiring.ModelObstructionsProvider
import app.wiring.WindowInsetsObstructionsProvider
import com.ixtenix.felis.core.config.Config
import dagger.internal.Factory
import java.util.Objects
import obstructions.ObstructionsProvider

class ObstructionsModule : Factory<Nothing> {
    override fun get(): Nothing = throw NullPointerException()

    companion object {
        @JvmStatic
        fun provideObstructions(
            config: Config,
            androidApiObstructionsProvider: WindowInsetsObstructionsProvider,
            manufacturerObstructionsProvider: ManufacturerObstructionsProvider,
            defaultObstructionsProvider: ModelObstructionsProvider
        ): List<ObstructionsProvider> {
            // The config provider with includeEmpty = true comes first. The one with includeEmpty
            // = false sits after the manufacturer provider and before defaultObstructionsProvider.
            var list: List<ObstructionsProvider> = listOf(
                ConfigObstructionsProvider(config = config, includeEmpty = true),
                androidApiObstructionsProvider,
                manufacturerObstructionsProvider,
                ConfigObstructionsProvider(config = config, includeEmpty = false),
                defaultObstructionsProvider,
            )
            return Objects.requireNonNull(list, "Cannot return null from a non-@Nullable @Provides method")
        }
    }
}
