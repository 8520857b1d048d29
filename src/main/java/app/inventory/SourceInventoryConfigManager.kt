package app.inventory

import ads.config.InventoryConfigSource
import advertising.info.EnvironmentInfo
import android.content.Context
import com.ixtenix.felis.core.config.Config
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import java.io.InputStream

/**
 * The ad services' config manager (presentation.AppServices' persistence service) over the running
 * engine's inventory config source (app.ads.overlay.AppServices' appContextService): the config it
 * holds, loads, fetches and parses; the user's country is the app environment's; the RTB endpoints
 * are the ones the engine's own RTB bids go to (its config's "hBUs", app/rtb/RtbAdapterContext).
 */
class SourceInventoryConfigManager(
    private val source: InventoryConfigSource,
    private val countryCode: () -> String,
    private val rtbUrls: () -> List<String>,
) : InventoryConfigManager {
    override val isLoaded: Boolean get() = source.hasConfig()
    override val cachedConfig: InventoryConfig? get() = source.getCachedConfig()
    @Deprecated("Deprecated")
    override val config: InventoryConfig get() = checkNotNull(source.getValidConfig()) { "no inventory config" }
    override suspend fun awaitConfig(): InventoryConfig = checkNotNull(source.loadConfig() ?: source.fetchConfig()) { "no inventory config" }
    override fun initialize(context: Context, config: Config, environmentInfo: EnvironmentInfo) = source.initialize(context)
    override suspend fun syncInventory() { source.fetchConfig() }
    override suspend fun requestConfig() { source.fetchConfig() }
    override suspend fun start() { source.loadConfig() }
    override suspend fun loadInventory(): InventoryConfigManager.Inventory? = InventoryConfigManager.Inventory(rtbUrls())
    override suspend fun getUserCountryCode(): String = countryCode()
    override suspend fun refreshInventory() { source.fetchConfig() }
    override fun onLoadFailed(cause: Throwable?) {}
    override suspend fun parseConfig(inputStream: InputStream?): InventoryConfig? = inputStream?.let { source.parseConfig(it) }
}
