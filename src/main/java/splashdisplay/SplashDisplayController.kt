package splashdisplay

import ads.execution.TaskExecutor
import analytics.EventPayloadBuilder
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import display.AdCache
import display.DisplayState
import display.FullscreenDisplayController

/** The display of a splash unit: a full-screen display (app.display.Showable) of its loaded splash ad. */
class SplashDisplayController(
    adDisplayRegistry: AdCache, adUnitResultProcessor: DisplayState, taskExecutorService: TaskExecutor,
    appServices: AppServices, adEventUtil: EventPayloadBuilder, adUnitId: AdUnits,
) : FullscreenDisplayController(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, appServices,
    adEventUtil, adUnitId)
