/*
 * Creates a BannerAdController for the AdUnits.ADJUSTABLE_BANNER unit. Each get() call resolves
 * every dependency from its supplier at that moment and builds a new controller. The display state
 * machine is not injected through the constructor. It comes from the shared
 * DisplayStateMachineFactory.InstanceHolder.INSTANCE, so every controller built here uses whatever
 * that holder returns.
 */
package app.ads.provider2

import com.ixtenix.inventory.api.core.AdUnits
import adunit.AdDisplayRegistry
import app.banner.BannerAdController
import app.fill.TaskScheduler
import presentation.AppServices
import zendanex.AdUnitStorage
import app.banner.BannerRefreshController
import app.ads.events.AdEventDataFactory
import app.ads.lifecycle.AdUnitEventSink
import app.promo.state.DisplayStateMachine
import app.promo.state.DisplayStateMachineFactory
import choreographer.BannerAdContainerChoreographer
import choreographer.BannerAdContainerChoreographerFactory

internal class AdjustableBannerProvider(
    private val adDisplayRegistryProvider: m30.a_2<AdDisplayRegistry>,
    private val adUnitResultProcessorProvider: m30.a_2<BannerRefreshController>,
    private val zendaNexControllerProvider: m30.a_2<AdUnitStorage>,
    private val taskExecutorServiceProvider: m30.a_2<TaskScheduler>,
    private val bannerContainerProvider: BannerAdContainerChoreographerFactory,
    private val appServicesProvider: m30.a_2<AppServices>,
    private val adEventUtilProvider: m30.a_2<AdEventDataFactory>,
    private val lifecycleObserverProvider: m30.a_2<AdUnitEventSink>,
) : mx.c_2<BannerAdController> {

    override fun get(): BannerAdController {
        val adDisplayRegistry = adDisplayRegistryProvider.get()
        val adUnitResultProcessor = adUnitResultProcessorProvider.get()
        // Resolved but not passed to the controller
        val zendaNexController = zendaNexControllerProvider.get()
        val taskExecutorService = taskExecutorServiceProvider.get()
        // The container factory is typed as a factory rather than a supplier; its get() result is
        // cast, so a different type throws ClassCastException here before any controller exists.
        val bannerContainer = bannerContainerProvider.get() as BannerAdContainerChoreographer
        val appServices = appServicesProvider.get()
        val adEventUtil = adEventUtilProvider.get()
        val displayStateController =
            DisplayStateMachineFactory.InstanceHolder.INSTANCE.get() as DisplayStateMachine
        val lifecycleObserver = lifecycleObserverProvider.get()
        // Arguments are positional. The fixed ad unit sits between the event data factory and the
        // state machine, so a change to BannerAdController's parameter order must be mirrored
        // here.
        return BannerAdController(
            adDisplayRegistry, adUnitResultProcessor,
            taskExecutorService, bannerContainer,
            appServices, adEventUtil, AdUnits.ADJUSTABLE_BANNER,
            displayStateController,
            lifecycleObserver
        )
    }

}
