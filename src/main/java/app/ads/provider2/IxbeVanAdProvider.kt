/*
 * Builds a new IxbeVanViewController per call for the default dream bubble ad unit. It combines
 * typed injected dependencies with an AdUnitResultProcessor cast from an untyped provider. It also
 * reads two objects from static instance holders: an MrecViewProvider and a DisplayStateMachine.
 * The constructor takes its arguments positionally, with the ad unit id placed just before the
 * event sink.
 */
package app.ads.provider2

import zendanex.AdUnitStorage
import app.dispatch2.AdDisplayRegistry
import app.dispatch2.AdUnitResultProcessor
import app.fill.TaskScheduler
import app.promo.state.DisplayStateHolder
import app.promo.state.DisplayStateMachine
import com.ixtenix.inventory.api.core.AdUnits
import ixbevan.IxbeVanViewController
import ixbevan.IxbeVanViewHolder
import ixbevan.MrecViewProvider
import adlifecycle.AdUnitEventSink
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices
import adevents.AdEventDataFactory

class IxbeVanAdProvider(
    val adDisplayRegistry: inject.Provider2<AdDisplayRegistry>,
    val adContainerChoreographer: ContextProvider,
    val zendaNexController: inject.Provider2<AdUnitStorage>,
    val taskExecutorService: inject.Provider2<TaskScheduler>,
    val appServices: inject.Provider2<AppServices>,
    val adEventUtil: inject.Provider2<AdEventDataFactory>,
    val lifecycleObserver: inject.Provider2<AdUnitEventSink>,
) : Provider2 {

    override fun get(): Any {
        val controller = adDisplayRegistry.get()
        // Whatever the field name suggests, the value is cast to AdUnitResultProcessor, and any
        // other type throws ClassCastException.
        val processor = adContainerChoreographer.get() as AdUnitResultProcessor
        val storage = zendaNexController.get()
        val executor = taskExecutorService.get()
        // This instance comes from a static holder, not from this provider's constructor, and it
        // must be an MrecViewProvider or the cast throws.
        val providerInstance = IxbeVanViewHolder.InstanceHolder.instance.get() as MrecViewProvider
        val services = appServices.get()
        val eventUtil = adEventUtil.get()
        val stateController = DisplayStateHolder.InstanceHolder.instance.get() as DisplayStateMachine
        val observer = lifecycleObserver.get()

        return IxbeVanViewController(
            controller,
            processor,
            executor,
            services,
            eventUtil,
            providerInstance,
            stateController,
            AdUnits.DEFAULT_DREAM_BUBBLE,
            observer
        )
    }
}
