package com.ixtenix.inventory.renderer.legacy

/** What a renderer tells its owner about one ad: loaded or failed, shown, clicked, completed, closed. */
interface O7InventoryRendererListener {
    fun onLoaded(inventoryId: String)
    fun onFailed(error: String)
    fun onShown()
    fun onClicked()
    fun onCompleted()
    fun onDismissed()
    fun onClosed(inventory: String, reason: String)
}
