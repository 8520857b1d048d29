/*
 * Returns the medium rectangle from the ad inventory of whichever FragmentActivity the provider
 * yields at call time; requireNonNull turns a null result into a NullPointerException carrying the
 * message.
 */
package app.providers

import app.inventory.InventoryProvider
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

class MrecProvider(private val activityProvider: Provider<androidx.fragment.app.FragmentActivity>) : Factory {

    override fun get(): Any {
        val activity = activityProvider.get()
        val zero = ZeroConstants.zero
        return Objects.requireNonNull(
            InventoryProvider.Companion.getInventory(activity).getAdInventory().getMediumRectangle(),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
