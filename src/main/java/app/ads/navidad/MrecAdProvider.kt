/*
 * Dagger factory that builds an EmbeddedDisplayController, aliased MrecAdController, for
 * AdUnits.TTFTV_MREC. It takes the same nine provider roles as the banner factories, but it uses
 * the display package's cache and state types and an MrecAdContainer in place of banner sizing.
 */
package app.ads.navidad

import ads2.MrecAdContainer
import display.AdCache as AdDisplayRegistry
import display.DisplayState as AdUnitResultProcessorImpl
import ads.execution.TaskExecutor
import lifecycle.AdUnitEventBus
import ads.results.AdUnitResultStore
import support.DisplayStateController
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import embedded.EmbeddedDisplayController as MrecAdController
import dagger.internal.Factory
import javax.inject.Provider

internal class MrecAdProvider(
    private val adDisplayRegistry: Provider<AdDisplayRegistry>,
    private val adUnitResultProcessor: Provider<AdUnitResultProcessorImpl>,
    private val zendaNexController: Provider<AdUnitResultStore>,
    private val taskExecutorService: Provider<TaskExecutor>,
    private val mrecAdContainerChoreographer: Provider<MrecAdContainer>,
    private val appServices: Provider<AppServices>,
    private val adEventUtil: Provider<EventPayloadBuilder>,
    private val displayStateController: Provider<DisplayStateController>,
    private val lifecycleObserver: Provider<AdUnitEventBus>
) : Factory<Any> {

    override fun get(): Any {
        val registry = adDisplayRegistry.get()
        val resultProcessor = adUnitResultProcessor.get()
        // The storage controller is resolved but not passed to the controller.
        zendaNexController.get()
        // Fetching the executor and container into locals resolves the container before
        // appServices and adEventUtil, even though it is passed after them.
        val executor = taskExecutorService.get()
        val choreographer = mrecAdContainerChoreographer.get()
        // Argument order differs from BannerAdController. The container follows the event payload
        // builder, and the ad unit constant sits between the display state controller and the
        // event bus.
        return MrecAdController(
            registry,
            resultProcessor,
            executor,
            appServices.get(),
            adEventUtil.get(),
            choreographer,
            displayStateController.get(),
            AdUnits.TTFTV_MREC,
            lifecycleObserver.get())
    }
}
