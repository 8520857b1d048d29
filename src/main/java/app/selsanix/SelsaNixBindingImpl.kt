/*
 * Connects the engine's inventory binding to two full-screen inventory items, zenmeVia and
 * talbeVio, and falls back to a legacy manager when an item is not available. initNews waits for
 * both items in parallel, loads the ones that became available, and reports readiness to the
 * engine as string messages sent to "SelsaNixPlugin". destroy, back press, configuration change
 * and placement opens go only to the legacy manager. The open calls check availability again when
 * they are called.
 */
package app.selsanix

import android.content.res.Configuration
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.inventory.FullScreenInventory
import app.engine.EngineMessenger
import inventory.Inventory
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class SelsaNixBindingImpl(
    internal val engineMessenger: EngineMessenger,
    private val legacySelsaNixManager: LegacySelsaNixManager,
    private val inventory: Inventory,
    private val scope: CoroutineScope,
) : InventoryBinding.SelsaNixBinding {

    override fun initNews() {
        scope.launch {
            // Both waits start at once, so initNews waits about five seconds at most, not ten.
            val showZenmeVia = async { awaitDSPNewsAvailable(inventory.zenmeVia) }
            val showTalbeVio = async { awaitDSPNewsAvailable(inventory.talbeVio) }

            if (showZenmeVia.await()) {
                inventory.zenmeVia.load(
                    onProviderLoaded = { engineMessenger.sendMessage("SelsaNixPlugin", "SetNewsReady", "true") },
                    onProviderCallback = {}
                )
            }

            if (showTalbeVio.await()) {
                loadTalbeVio()
            }

            // Awaiting a finished Deferred again returns its stored result. If only one item is
            // available, that item loads through the inventory and the legacy manager is also
            // initialised.
            if (!showZenmeVia.await() || !showTalbeVio.await()) {
                legacySelsaNixManager.initNews()
            }
        }
    }

    override fun destroy() {
        legacySelsaNixManager.destroy()
    }

    override fun onBackPressed() {
        legacySelsaNixManager.onBackPressed()
    }

    override fun openZenmeVia() {
        // Availability is read at call time, so this may differ from the result initNews saw.
        if (inventory.zenmeVia.isAvailable()) {
            inventory.zenmeVia.show(
                onProviderIABStarted = {},
                onProviderIABFinished = {},
                onProviderCallback = {},
            )
        } else {
            legacySelsaNixManager.openZenmeVia()
        }
    }

    override fun openTalbeVio() {
        if (inventory.talbeVio.isAvailable()) {
            inventory.talbeVio.show(
                onProviderCallback = {},
                onProviderClosed = {}
            )
        } else {
            legacySelsaNixManager.openTalbeVio()
        }
    }

    override fun openTalbeVioOnPlacement(placement: String) {
        legacySelsaNixManager.openTalbeVioOnPlacement(placement)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        legacySelsaNixManager.onConfigurationChanged(newConfig)
    }

    private fun loadTalbeVio() {
        inventory.talbeVio.load(
            onProviderLoaded = {
                updateTalbeVioButton(
                    it.html
                )
            },
            onProviderCallback = {}
        )
    }

    internal fun updateTalbeVioButton(img: String?) {
        // A loaded item with no html is reported as not ready, and the button is not updated.
        if (img.isNullOrEmpty()) {
            engineMessenger.sendMessage("SelsaNixPlugin", "SetTalbeVioReady", "false")
        } else {
            // For example, an img of "x" gives {"img":"x"}. The button update is sent before the
            // ready flag.
            val updateParams = JSONObject().apply { put("img", img) }.toString()
            with(engineMessenger) {
                sendMessage("SelsaNixPlugin", "UpdateTalbeVioButton", updateParams)
                sendMessage("SelsaNixPlugin", "SetTalbeVioReady", "true")
            }
        }
    }

    // Polls the inventory every 100 ms until it is available, giving up after 5 seconds.
    internal suspend fun awaitDSPNewsAvailable(inventory: FullScreenInventory): Boolean = withTimeoutOrNull(5.seconds) {
        while (isActive) {
            if (inventory.isAvailable()) {
                return@withTimeoutOrNull true
            }
            delay(100.milliseconds)
        }
        // The loop ends here only if the coroutine stops being active. A timeout gives null, which
        // the elvis operator also turns into false.
        false
    } ?: false

    companion object
}
