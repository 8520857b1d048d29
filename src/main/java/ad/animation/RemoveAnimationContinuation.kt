package ad.animation

import app.icons.AdPhase

/**
 * Removes the animation registered for the view of an ad phase and cancels it.
 */
class RemoveAnimationContinuation(
    private val controller: AdAnimationController,
    private val adPhase: AdPhase
) {
    suspend operator fun invoke() {
        val channel = controller.findViewForPhase(adPhase)
        if (channel != null) {
            // Removing the entry before cancelling means later lookups for this view id no longer
            // find the cancelled animation.
            val animation = controller.animations.remove(channel.getId())
            if (animation != null) {
                animation.cancel()
            }
        }
    }
}
