package app.providers

import app.inventory.InventoryProvider
import dagger.internal.Factory
import java.util.Objects
import xv.a_2

class BannerProvider(private val activityProvider: a_2<androidx.fragment.app.FragmentActivity>) : Factory {

    /**
     * Returns the banner from this activity's ad inventory. A null banner throws
     * NullPointerException with the message below.
     */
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
