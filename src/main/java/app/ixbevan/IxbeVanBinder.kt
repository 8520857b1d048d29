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
        // The load result is ignored; the engine gets no load outcome from here.
        ads.ixbeVan.load({})
    }

    override fun openIxbeVan() {
        FelisErrorReporting.reportBreadcrumb("IxbeVanBinding", "showIxbeVanAd")
        // The show result is ignored too.
        ads.ixbeVan.show(bannerHostContainer) {}
    }
}
