package app.inventory

import advertising.info.EnvironmentInfo
import android.content.Context
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

interface InventoryConfigManager {
    val isLoaded: Boolean
    /**
     * cachedConfig may be null, while the deprecated config and awaitConfig both give a non-null
     * InventoryConfig.
     */
    val cachedConfig: InventoryConfig?
    @get:Deprecated("Deprecated")
    val config: InventoryConfig
    suspend fun awaitConfig(): InventoryConfig
    fun initialize(context: Context, config: Config, environmentInfo: EnvironmentInfo)
    suspend fun syncInventory()
    suspend fun requestConfig()
    suspend fun start()
    /** The stored inventory (its RTB endpoints), or null when none is stored. */
    suspend fun loadInventory(): Inventory?
    /** The user's country code as the config service resolved it. */
    suspend fun getUserCountryCode(): String
    suspend fun refreshInventory()
    fun onLoadFailed(cause: Throwable?)
    /**
     * Both the input stream and the parsed result may be null.
     */
    suspend fun parseConfig(inputStream: InputStream?): InventoryConfig?

    /** The stored inventory: the RTB server endpoints a bid request is posted to, in order. */
    class Inventory(val urls: List<String>)
}
