package com.ixtenix.inventory.navidad.core.selection

import android.app.Activity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import common.SelectionOutcome
import conditions.StopCondition
import controller.SelectorControllerContext
import metrics.SelectorMetrics
import services.AppServices
import state.AdSelectionState
import storage.ZendaNexController

/**
 * An interface for an ad selector.
 */
interface AdSelector {
    /**
     * @return The selector name.
     */
    fun getSelectorName(): String

    /**
     * @return The selector's metrics.
     */
    fun getMetrics(): SelectorMetrics

    /**
     * Starts the selection for the given ad unit with the given [Activity].
     *
     * @return The [SelectionOutcome] of the selection; the default implementation returns null.
     */
    @Throws(InterruptedException::class)
    fun startSelection(
        activity: Activity,
        adUnitConfig: NavidAdConfig.AdUnitConfig,
        adAdapters: List<AdAdapter>,
        stopConditions: List<StopCondition?>,
        adSelectionStates: List<AdSelectionState>?,
        zendaNexController: ZendaNexController,
        appServices: AppServices,
        selectorControllerContext: SelectorControllerContext,
    ): SelectionOutcome? {
        // Implementations that do not override this yield no outcome.
        return null
    }

    /**
     * Returns the selector's timeout.
     *
     * @return A [Long] representing the value in milliseconds.
     */
    fun getTimeoutMillis(): Long
}
