/*
 * Assembles an MrecAdContainer for AdUnits.TTFTV_MREC by resolving each dependency into a local,
 * then passing them in the constructor's own order. Two collaborators come from holder singletons
 * rather than injected providers: the choreographer from MrecChoreographerRegistry and the display
 * state machine from DisplayStateRegistry. Each of these is cast to its concrete type.
 */
package app.ads.provider2

import adevents.AdEventDataFactory
import zendanex.AdUnitStorage
import app.dispatch2.AdDisplayRegistry
import app.dispatch2.AdUnitResultProcessor
import app.display.MrecAdContainer
import app.fill.TaskScheduler
import app.promo.state.DisplayStateMachine
import app.promo.state.DisplayStateRegistry
import com.ixtenix.inventory.api.core.AdUnits
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import lifecycle.AdUnitEventSink
import mrec.MrecAdContainerChoreographer
import mrec.MrecChoreographerRegistry
import presentation.AppServices

class MrecAdContainerProvider(
    val displayRegistryProvider: inject.Provider2<AdDisplayRegistry>,
    val resultProcessorProvider: ContextProvider,
    val storageControllerProvider: inject.Provider2<AdUnitStorage>,
    val executorServiceProvider: inject.Provider2<TaskScheduler>,
    val appServicesProvider: inject.Provider2<AppServices>,
    val eventUtilProvider: inject.Provider2<AdEventDataFactory>,
    val lifecycleObserverProvider: inject.Provider2<AdUnitEventSink>
) : Provider2 {
    override fun get(): MrecAdContainer {
        val displayRegistry = displayRegistryProvider.get()
        // The cast happens at once, so a result processor of the wrong type throws before any
        // later provider is called.
        val resultProcessor = resultProcessorProvider.get() as AdUnitResultProcessor
        // resolved, but the container does not take the storage controller
        storageControllerProvider.get()
        val executorService = executorServiceProvider.get()
        // The choreographer is resolved fourth but passed sixth, after eventUtil; only the
        // argument positions at the return must match the constructor.
        val choreographer = MrecChoreographerRegistry.InstanceHolder.INSTANCE.get() as MrecAdContainerChoreographer
        val appServices = appServicesProvider.get()
        val eventUtil = eventUtilProvider.get()
        // A mismatch in the state registry throws ClassCastException here, after all providers
        // except the lifecycle sink have already been called.
        val displayStateController = DisplayStateRegistry.InstanceHolder.INSTANCE.get() as DisplayStateMachine
        val lifecycleObserver = lifecycleObserverProvider.get()
        return MrecAdContainer(displayRegistry,
                resultProcessor,
                executorService,
                appServices,
                eventUtil,
                choreographer,
                displayStateController,
                AdUnits.TTFTV_MREC,
                lifecycleObserver)
    }
}
