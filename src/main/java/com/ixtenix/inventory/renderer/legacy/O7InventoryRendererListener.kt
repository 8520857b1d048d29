package com.ixtenix.inventory.renderer.legacy

/**
 * What a renderer tells its owner about one ad: loaded or failed to load, shown or failed to show,
 * clicked, completed, closed (with an error code when the close came from one).
 */
interface O7InventoryRendererListener {
    fun onLoaded()
    fun onLoadFailed(error: String)
    fun onShown()
    fun onShowFailed(error: String)
    fun onClicked()
    fun onCompleted()
    fun onClosed()
    fun onClosedWithError(errorCode: String, errorMessage: String?)
}
