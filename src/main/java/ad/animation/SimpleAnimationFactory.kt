package ad.animation

import android.view.View
import ad.animation.model.AnimationEvent
import ad.animation.model.AnimationType
import ad.animation.model.Direction
import ad.animation.model.SimpleParams

/**
 * Computes start/end states for fade/slide transitions described by [SimpleParams].
 *
 * The transitions are looked up by [AnimationEvent]; slides move the view
 * by its measured width or height.
 */
class SimpleAnimationFactory(
    val params: SimpleParams,
) : AdAdapterBase<SimpleParams> {

    override fun createEnterState(view: View, eventType: AnimationEvent): CachedResponseLogTask {
        return when (eventType) {
            AnimationEvent.Show -> {
                val state = params.transitions.get(eventType)
                val type = state?.type
                // A transition without a direction defaults to Left; a missing transition leaves
                // the direction null.
                val direction = state?.let { it.direction ?: Direction.Left }
                SimpleAnimationFactory.Companion.computeSlideState(view, type, direction)
            }
            // Hiding enters from the state built from the view alone.
            AnimationEvent.Hide -> CachedResponseLogTask(view)
        }
    }

    override fun createExitState(view: View, eventType: AnimationEvent): CachedResponseLogTask {
        return when (eventType) {
            AnimationEvent.Show -> {
                // Fixed identity state
                CachedResponseLogTask(1f, 0f, 0f)
            }
            AnimationEvent.Hide -> {
                val state = params.transitions.get(eventType)
                val type = state?.type
                // The exit moves toward the opposite of the configured direction.
                val inverseDirection = state?.let { (it.direction ?: Direction.Left).opposite() }
                SimpleAnimationFactory.Companion.computeSlideState(view, type, inverseDirection)
            }
        }
    }

    companion object {
        /**
         * Compute the target state (translation + alpha) for a slide/fade animation.
         *
         *   - If type == Fade: return alpha=0, translation unchanged
         *   - If type == Slide: translation by the measured size
         *     - Left: width, Right: -width, Top: height, Bottom: -height
         *   - Otherwise: the view's current state
         */
        fun computeSlideState(
            view: View,
            animationType: AnimationType?,
            direction: Direction?
        ): CachedResponseLogTask {
            // Fade wins over the direction check, so a null direction still fades.
            if (animationType == AnimationType.Fade) {
                return CachedResponseLogTask(0f, view.getTranslationX(), view.getTranslationY())
            }

            if (animationType != AnimationType.Slide || direction == null) {
                // No animation: return view's current state
                return CachedResponseLogTask(view)
            }

            // Uses the measured size, so an unmeasured view gets 0. For example, a width of 300
            // gives 300 for Left and -300 for Right.
            var translationX = view.getMeasuredWidth().toFloat()
            when (direction) {
                Direction.Left -> translationX = translationX
                Direction.Right -> translationX = -translationX
                else -> translationX = view.getTranslationX()
            }

            // Horizontal directions keep the current Y, and vertical ones keep the current X.
            var translationY = view.getMeasuredHeight().toFloat()
            when (direction) {
                Direction.Top -> translationY = translationY
                Direction.Bottom -> translationY = -translationY
                else -> translationY = view.getTranslationY()
            }

            return CachedResponseLogTask(view.getAlpha(), translationX, translationY)
        }
    }
}
