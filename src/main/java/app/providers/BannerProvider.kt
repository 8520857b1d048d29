/*
 * On each get, fetches the current FragmentActivity, reaches its ad inventory through
 * InventoryProvider and returns the banner; a null banner makes requireNonNull throw
 * NullPointerException with the given message.
 */
package app.providers

import app.inventory.InventoryProvider
import dagger.internal.Factory
import java.util.Objects
import javax.inject.Provider

class BannerProvider(private val activityProvider: Provider<androidx.fragment.app.FragmentActivity>) : Factory {

    override fun get(): Any {
        val activity = activityProvider.get()
        val zero = ZeroConstants.zero
        return Objects.requireNonNull(
            InventoryProvider.Companion.getInventory(activity).getAdInventory()
                .getBanner(),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
