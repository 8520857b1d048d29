/*
 * Extends AdDisplay and changes one step: after the base class displays an ad, it turns display
 * off. The base class does the work with every constructor argument passed unchanged. Each call to
 * displayAd ends with display disabled.
 */
package ixbevan

import ads.adapter.BaseAdAdapter
import app.display.AdDisplay
import ads.event.AdEventDataFactory
import ads.sink.AdUnitEventSink
import app.dispatch2.AdDispatchListener
import app.dispatch2.AdDispatcher
import app.fill.TaskScheduler
import app.layout.AdContainerProvider
import app.promo.state.DisplayStateMachine
import com.ixtenix.inventory.api.core.AdUnits
import presentation.AppServices

class IxbeVanViewController(
    dispatcher: AdDispatcher,
    dispatchListener: AdDispatchListener,
    taskScheduler: TaskScheduler,
    appServices: AppServices,
    adEventDataFactory: AdEventDataFactory,
    viewProvider: AdContainerProvider,
    componentRunningController: DisplayStateMachine,
    adUnits: AdUnits,
    adUnitEventSink: AdUnitEventSink
) : AdDisplay(dispatcher, dispatchListener, taskScheduler, appServices, adEventDataFactory, viewProvider, componentRunningController, adUnits, adUnitEventSink) {

    override fun displayAd(adAdapter: BaseAdAdapter<*>, adReady: Boolean) {
        super.displayAd(adAdapter, adReady)
        // This runs after super, so the base class shows this ad with the state it had when the
        // call began.
        setDisplayEnabled(false)
    }

}
