/*
 * Declares a contract for full-screen content, built on AdapterLoader<Context>, that can be
 * checked for availability, loaded and shown.
 */
package com.ixtenix.felis.inventory

import android.content.Context
import loader.AdapterLoader

interface FullScreenInventory : AdapterLoader<Context> {
    fun isAvailable(): Boolean
    /**
     * Each callback defaults to a no-op, so callers pass only the stages they need; onShown also
     * receives a shown flag with the adapter name.
     */
    fun show(beforeShow: (adapterName: String) -> Unit = { _ -> }, onShown: (adapterName: String, shown: Boolean) -> Unit = {_, _ -> }, afterHide: (adapterName: String) -> Unit = {}): Boolean
    fun load(beforeLoad: () -> Unit = {}, onLoaded: () -> Unit = {})
}
