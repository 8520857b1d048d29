/*
 * Declares how an InventoryConfig is obtained: loading, reading a cached copy, fetching, parsing a
 * stream, validating, and receiving an Android Context.
 */
package ads.config

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

interface InventoryConfigSource {
    suspend fun loadConfig(): InventoryConfig?
    fun getCachedConfig(): InventoryConfig?
    suspend fun fetchConfig(): InventoryConfig?
    suspend fun parseConfig(input: InputStream): InventoryConfig?
    fun getValidConfig(): InventoryConfig?
    fun hasConfig(): Boolean
    fun initialize(context: Context)
}
