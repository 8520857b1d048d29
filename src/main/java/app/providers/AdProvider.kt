/*
 * Resolves the current FragmentActivity on each get, looks up its ad inventory and returns the
 * interstitial, throwing NullPointerException with the given message when that is null.
 */
package app.providers

import app.inventory.InventoryProvider
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

class AdProvider(private val activityProvider: Provider<androidx.fragment.app.FragmentActivity>) : Factory {

    override fun get(): Any {
        val activity = activityProvider.get()
        val zero = ZeroConstants.zero
        return Objects.requireNonNull(
            InventoryProvider.Companion.getInventory(activity).getAdInventory().getInterstitial(),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
