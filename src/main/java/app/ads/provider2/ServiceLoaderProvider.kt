/*
 * Resolves an InventoryConfigManager by building candidates in a lazy sequence and choosing one of
 * them.
 */
package app.ads.provider2

import app.inventory.DefaultInventoryConfigManager
import app.inventory.InventoryConfigManager
import java.util.ServiceConfigurationError
import app.activity.injection.Provider2

object ServiceLoaderProvider : Provider2 {

    override fun get(): InventoryConfigManager {
        val sources = sequence<InventoryConfigManager> {
            try {
                yield(DefaultInventoryConfigManager())
            } catch (t: Throwable) {
                // Any failure while constructing a candidate surfaces as a
                // ServiceConfigurationError, with the original throwable kept as its cause.
                throw ServiceConfigurationError(t.message, t)
            }
        }
        // Forcing the sequence here is what runs the construction. The sequence yields a single
        // candidate, so first never meets an empty list.
        val list = sources.toList()
        // Prefer a debug implementation when one is present
        return list.find { it.javaClass.name.contains("Debug") } ?: list.first()
    }
}
