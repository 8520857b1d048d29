package ad.animation

import android.view.View
import ad.animation.model.AnimationEvent
import ad.animation.model.AnimationType
import ad.animation.model.Direction
import ad.animation.model.NewsView
import ad.animation.model.Side
import ad.animation.model.SlideParams
import app.util6.DimenUtils

/**
 * Computes enter/exit states for the animations described by [SlideParams].
 *
 * Slide offsets are taken from the params' layout (sizes and margins in dp),
 * depending on the side the view is aligned to.
 */
class SlideAnimationFactory(
    val hiddenIn: SlideParams,
    val hidden: Boolean,
) : AdAdapterBase<SlideParams> {

    override fun createEnterState(view: View, eventType: AnimationEvent): CachedResponseLogTask {
        return when (eventType) {
            AnimationEvent.Show -> {
                val config = hiddenIn
                val state = config.transitions.get(eventType)
                val type = state?.type
                // A transition without a direction slides from the left; a missing transition
                // gives a null direction, which yields the hidden state.
                val direction = state?.let { it.direction ?: Direction.Left }
                slideState(view, config.news, type, direction)
            }
            // Hiding enters from the hidden state, whatever transition is configured.
            AnimationEvent.Hide -> hiddenState(view)
        }
    }

    override fun createExitState(view: View, eventType: AnimationEvent): CachedResponseLogTask {
        val config = hiddenIn
        val news = config.news

        return when (eventType) {
            AnimationEvent.Show -> {
                // Start alpha defaults to 1, position comes from the layout's initial offsets
                val alphaStart = config.alpha.startAlpha ?: 1.0f
                val context = view.context
                val startPos = DimenUtils.dpToPx(context, news.initialX)
                val startY = DimenUtils.dpToPx(context, news.initialY)

                CachedResponseLogTask(alphaStart, startPos, startY)
            }
            AnimationEvent.Hide -> {
                // Slides out towards the opposite of the configured direction
                val state = config.transitions.get(eventType)
                val type = state?.type
                // For example, a configured Right slide leaves using the Left offsets; a missing
                // transition again yields the hidden state.
                val inverseDirection = state?.let { (it.direction ?: Direction.Left).opposite() }

                slideState(view, news, type, inverseDirection)
            }
        }
    }

    /**
     * Hidden state: alpha = 0 if hidden, else current alpha; position = current translation.
     */
    fun hiddenState(view: View): CachedResponseLogTask {
        // Only alpha is forced; the position stays at the current translation so the view does not
        // jump.
        val alpha = if (hidden) 0f else view.getAlpha()
        return CachedResponseLogTask(alpha, view.getTranslationX(), view.getTranslationY())
    }

    /**
     * Compute the state for the given animation type:
     *   - Fade: alpha=0, position=current
     *   - Slide: translation from the layout offsets in the given direction
     *   - otherwise: the hidden state
     */
    fun slideState(
        view: View,
        news: NewsView,
        animationType: AnimationType?,
        direction: Direction?
    ): CachedResponseLogTask {
        // Fade is checked first, so a fade ignores the direction, even a null one.
        if (animationType == AnimationType.Fade) {
            return CachedResponseLogTask(0f, view.getTranslationX(), view.getTranslationY())
        }

        if (animationType != AnimationType.Slide || direction == null) {
            return hiddenState(view)
        }

        val context = view.context
        val rightOffset = DimenUtils.dpToPx(context, news.rightOffset)
        val leftOffset = DimenUtils.dpToPx(context, news.leftOffset)
        val bottomOffset = DimenUtils.dpToPx(context, news.bottomOffset)
        val topOffset = DimenUtils.dpToPx(context, news.topOffset)
        val extraSpace = DimenUtils.dpToPx(context, news.width)
        val extraSpaceAndroid = DimenUtils.dpToPx(context, news.height)

        // Determine horizontal offset
        val primaryH = news.horizontalPrimary ?: news.horizontalFallback
        val primaryHSide = primaryH?.side

        val offsetX = when (direction) {
            // For example, a width of 300 px and a left offset of 40 px give -340 for left
            // alignment and 260 for right alignment.
            Direction.Left -> when (primaryHSide) {
                Side.Left -> -extraSpace - leftOffset
                Side.Right -> extraSpace - leftOffset
                else -> view.getTranslationX()
            }
            Direction.Right -> when (primaryHSide) {
                Side.Left -> -extraSpace - rightOffset
                Side.Right -> extraSpace - rightOffset
                else -> view.getTranslationX()
            }
            else -> view.getTranslationX()
        }

        // Determine vertical offset
        val primaryV = news.verticalPrimary ?: news.verticalFallback
        val primaryVSide = primaryV?.side
        // Either top or bottom alignment enables vertical slides; which of the two it is does not
        // change the sign.
        val isVerticalAlign = primaryVSide == Side.Top || primaryVSide == Side.Bottom

        val offsetY = when (direction) {
            // For example, a height of 200 px with a top offset of 20 px gives 180, and a bottom
            // offset of 30 px on a Bottom slide gives -230.
            Direction.Top -> if (isVerticalAlign) extraSpaceAndroid - topOffset
                else view.getTranslationY()
            Direction.Bottom -> if (isVerticalAlign) -extraSpaceAndroid - bottomOffset
                else view.getTranslationY()
            else -> view.getTranslationY()
        }

        // Alpha stays at the view's current value; only the position moves.
        return CachedResponseLogTask(view.getAlpha(), offsetX, offsetY)
    }
}
