/*
 * Connects a fetch result to an InventoryRenderer. A non-null response string is rendered as an
 * HTML template using settings read from the renderer's own ad data. An empty result, an error or
 * a null body is reported as a network error, with a fixed message or the exception's localized
 * message. The target is typed as AdRenderer but is cast to InventoryRenderer in every callback,
 * so any other renderer type throws ClassCastException.
 */
package app.rtb

import ads.execution.ResultCallback
import ads.execution.EventData
import ads.rtb.InventoryRenderer
import ads.markers.LoggerProvider

class RtbFetchListener(private val target: AdRenderer) : ResultCallback<String?> {

    override fun onEmpty(eventData: EventData) {
        (target as InventoryRenderer).reportNetworkError("Fetch timeout.")
    }

    override fun onError(throwable: Throwable, eventData: EventData) {
        (target as InventoryRenderer).reportNetworkError(throwable.localizedMessage)
    }

    override fun onComplete(response: String?, eventData: EventData) {
        val htmlTemplate = response as String?
        if (htmlTemplate != null) {
            (target as InventoryRenderer).let { inventoryRenderer ->
                LoggerProvider.logger()
                val renderingControlHolder =
                    inventoryRenderer.adData.renderingControls
                val interstitialRenderingControlMap =
                    renderingControlHolder.interstitialRenderingControlMap
                val placementId = inventoryRenderer.placementId
                val adType =
                    inventoryRenderer.adData.bidDetails.bidType
                // The activity is read from the renderer's reference at render time and passed on
                // without a null check.
                val activity = inventoryRenderer.activityRef.get()
                val rendererListener = inventoryRenderer.rendererListener
                val adData = inventoryRenderer.adData
                // The three render options are passed in the order primary, tertiary, secondary.
                inventoryRenderer.render(
                    htmlTemplate,
                    interstitialRenderingControlMap,
                    placementId,
                    adType,
                    activity,
                    rendererListener,
                    adData.primaryRenderOption,
                    adData.tertiaryRenderOption,
                    adData.secondaryRenderOption
                )
            }
        } else {
            (target as InventoryRenderer).reportNetworkError(
                "Response body is null"
            )
        }
    }
}
