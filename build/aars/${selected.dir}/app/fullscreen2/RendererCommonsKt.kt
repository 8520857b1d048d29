package app.fullscreen2

import android.view.ViewGroup
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.ZERO
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Waits in 100 ms steps; time only runs down while the condition holds
suspend fun conditionalDelay(condition: () -> Boolean, delayTime: Duration) {
    var time = delayTime

    // Ends early on cancellation; if the condition never holds, only cancellation ends it.
    while (time > ZERO && coroutineContext.isActive) {
        val delayStep = 100.milliseconds
        // E.g. one second with the condition always true takes ten steps.
        delay(delayStep)
        if (condition.invoke()) {
            time += -delayStep
        }
    }
}

/**
 * Does nothing when the view is null or its parent is not a ViewGroup.
 */
fun ViewGroup?.removeFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}
