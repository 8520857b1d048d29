/*
 * Persists an inventory config as JSON in adsConfig.json under the app's files directory and
 * serves it through getValidConfig(), doing disk and parse work on the IO dispatcher. fetchConfig
 * loads the file into the held config only when no valid one is held, and swallows failures.
 * parseConfig reads a new config from a stream, stamps a fixed version string, holds it, writes it
 * back to the file and rethrows any failure. Both return getValidConfig() rather than the value
 * they just parsed.
 */
package ads.config

import android.content.Context
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import ads.markers.LoggerProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

open class NavidadConfigStore(
) : PersistenceServiceBase() {
    /**
     * Checks only that the file exists, not that it parses.
     */
    override fun hasConfig(): Boolean {
        return getConfigFile(context).exists()
    }

    override fun getCachedConfig(): InventoryConfig? {
        return getValidConfig()
    }

    override suspend fun fetchConfig(): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            // Reads the disk only when nothing valid is held. A missing file or a parse failure
            // falls through to return getValidConfig(), which may be null.
            if (getValidConfig() == null) {
                if (getConfigFile(context).exists()) {
                    FileInputStream(getConfigFile(context)).use { inputStream ->
                        try {
                            // A throw here leaves the previously held config unchanged.
                            config = store!!.fromJson(
                                InventoryConfig::class.java,
                                inputStream.source().buffer()
                            )
                        } catch (e: Throwable) {
                            Objects.requireNonNull(LoggerProvider.logger())
                        }
                    }
                }
            }
            getValidConfig()
        }
    }

    override suspend fun parseConfig(inputStream: InputStream): InventoryConfig? {
        return withContext(Dispatchers.IO) {
            inputStream.use {
                try {
                    val config: InventoryConfig? = store!!.fromJson(
                        InventoryConfig::class.java,
                        inputStream.source().buffer()
                    )
                    // Overwrites whatever version the JSON carried, before the config is held and
                    // saved.
                    config?.navidadVersion = "4.9.1"

                    // Held before the file write, so if the write fails the new config stays in
                    // memory even though the exception is rethrown.
                    this@NavidadConfigStore.config = config

                    // Writes getValidConfig(), not the local config, to the file.
                    FileOutputStream(getConfigFile(context)).use { outputStream ->
                        outputStream.write(
                            store!!.toJson(InventoryConfig::class.java, getValidConfig())
                                .toByteArray(Charsets.UTF_8)
                        )
                    }
                } catch (e: Throwable) {
                    Objects.requireNonNull(LoggerProvider.logger())
                    // Unlike fetchConfig, failures are rethrown, so callers see stream, parse and
                    // write errors.
                    throw e
                }
            }
            getValidConfig()
        }
    }

    companion object {
        fun getConfigFile(context: Context): File {
            // hasConfig, fetchConfig and parseConfig all use this one path.
            return File(context.filesDir, "adsConfig.json")
        }
    }
}
