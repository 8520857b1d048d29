/*
 * Base for config sources that holds a Store, a Context supplied through initialize, and an
 * in-memory config. A config counts as valid only when its navidadVersion equals "4.9.1".
 * loadConfig polls that check on the IO dispatcher.
 */
package ads.config

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import storage.Store
import storage.StoreProvider

abstract class PersistenceServiceBase : InventoryConfigSource {
    val store: Store = StoreProvider.getStore()
    /**
     * Assigned by initialize; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    protected var config: InventoryConfig? = null

    override fun initialize(context: Context) {
        this.context = context
    }

    override fun getValidConfig(): InventoryConfig? {
        val config = config
        return when {
            config == null || config.navidadVersion != "4.9.1" -> null
            else -> config
        }
    }

    // Polls every [pollInterval], up to 100 times, until a valid config is available.
    override suspend fun loadConfig(): InventoryConfig? = withContext(Dispatchers.IO) {
        // Polls at most 100 times with 100 ms between tries, about 10 seconds, then makes one last
        // check that may still yield null.
        repeat(100) {
            getValidConfig()?.let { return@withContext it }
            delay(pollInterval)
        }

        return@withContext getValidConfig()
    }

    companion object {
        val pollInterval: Duration = 100.milliseconds
    }
}
