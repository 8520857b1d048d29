/*
 * Flow collector that passes each emitted safe area straight to the controller's listener on the
 * collecting coroutine.
 */
package app.obstruction

import kotlinx.coroutines.flow.FlowCollector
import obstructions.DisplayObstructions

class SafeAreaCollector(private val controller: SafeAreaController) :
    FlowCollector<DisplayObstructions.SafeArea> {
    override suspend fun emit(value: DisplayObstructions.SafeArea) {
        this.controller.listener(value)
    }
}
