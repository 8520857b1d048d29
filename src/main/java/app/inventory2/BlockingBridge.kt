package app.inventory2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The config and installed-apps lookups in AppContextService go through this helper.
 */
interface NavidadModule {
  companion object {
    // Blocks the caller for at most two seconds; a timeout yields null
    internal fun <T> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T? =
      runBlocking { withTimeoutOrNull(2000L, block) }
  }
}
