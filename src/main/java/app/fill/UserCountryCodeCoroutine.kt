/*
 * Blocks the caller until the suspending country-code lookup returns.
 */
package app.fill

import app.inventory.InventoryConfigManager
import kotlinx.coroutines.runBlocking

fun InventoryConfigManager.getUserCountryCodeBlocking(): String = runBlocking {
    getUserCountryCode()
}
