package app.ixbevan

import android.widget.RelativeLayout
import app.messaging.EngineMessenger
import ads4.AdsApi
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.felis.errorreporting.FelisErrorReporting

class IxbeVanBinder(
    private val bannerHostContainer: RelativeLayout,
    internal val engineMessenger: EngineMessenger,
    private val ads: AdsApi,
) : InventoryBinding.IxbeVanBinding {

    /**
     * The ad is hidden before the engine is told it closed, so the engine never hears "closed"
     * while the bubble is still showing.
     */
    override fun closeIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "closeIxbeVanAd")
        ads.ixbeVan.hide()
        engineMessenger.sendMessage("NativeInterface", "SetIxbeVanClosed", "")
    }

    override fun loadIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "loadIxbeVanAd")
        // A loaded bubble tells the engine it is ready; a failed load tells it nothing.
        ads.ixbeVan.load({ engineMessenger.sendMessage("NativeInterface", "SetIxbeVanReady", "") })
    }

    override fun openIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "showIxbeVanAd")
        // A failed show tells the engine the bubble was cancelled, then that it closed.
        ads.ixbeVan.show(bannerHostContainer) {
            engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
            engineMessenger.sendMessage("NativeInterface", "SetIxbeVanClosed", "")
        }
    }
}
