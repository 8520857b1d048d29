package ad.animation

import android.view.View
import ad.animation.model.AnimationEvent
import app.ads6.AdLifecycleScope
import app.icons.AdPhase
import app.icons.DispatcherProvider
import app.icons.PhaseCallback
import app.icons.PhaseInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the animations registered per view id and runs them
 * on the dispatchers of the [DispatcherProvider].
 */
class AdAnimationController(
    coroutineScope: AdLifecycleScope,
    dispatcherProvider: DispatcherProvider,
) : WebLoader {

    val coroutineScope = coroutineScope
    val dispatcherProvider = dispatcherProvider
    /**
     * Keyed by view id, so views sharing an id share one entry and a later registration replaces
     * the earlier one.
     */
    val animations = ConcurrentHashMap<Int, AdAnimation>()

    /**
     * Start the animation registered for a view for the given event.
     * Without a registered animation both callbacks run at once.
     */
    suspend fun startAnimation(
        view: View, eventType: AnimationEvent?, isRTL: Boolean,
        shouldAnimate: Boolean, onStart: Runnable?, onComplete: Runnable?,
    ) {
        val animation = animations[view.getId()]
        // With nothing registered, shouldAnimate is ignored and onStart then onComplete run
        // synchronously on the caller's thread.
        if (animation == null) {
            onStart?.run()
            onComplete?.run()
            return
        }
        if (shouldAnimate) {
            // This suspends until the dispatcher work finishes, so it completes before the
            // animation starts.
            withContext(dispatcherProvider.lazyDispatcher.value) { CoroutineService(view) }
        }
        animation.start(view, eventType, onStart, onComplete, isRTL)
    }

    /**
     * Prepare and then start the animation registered for a view.
     * Without a registered animation both callbacks run at once.
     */
    suspend fun reverseAnimation(
        view: View, eventType: AnimationEvent?, isRTL: Boolean,
        shouldAnimate: Boolean, onStart: Runnable?, onComplete: Runnable?,
    ) {
        val animation = animations[view.getId()]
        if (animation == null) {
            onStart?.run()
            onComplete?.run()
            return
        }
        if (shouldAnimate) {
            withContext(dispatcherProvider.lazyDispatcher.value) { CoroutineService(view) }
        }
        // Unlike startAnimation, the state is prepared again right before starting.
        animation.prepare(view, eventType)
        animation.start(view, eventType, onStart, onComplete, isRTL)
    }

    /**
     * Register an animation for a view and prepare it.
     */
    suspend fun registerAnimation(
        view: View, animation: AdAnimation,
        event: AnimationEvent?, dispatch: Boolean,
    ) {
        // Stored before the dispatch and prepare, so the entry stays registered even if either of
        // them throws.
        animations[view.getId()] = animation
        if (dispatch) {
            withContext(dispatcherProvider.lazyDispatcher.value) { CoroutineService(view) }
        }
        animation.prepare(view, event)
    }

    /**
     * Launch the animation of an ad phase in the controller's scope.
     */
    fun runPhase(phase: AdPhase, eventType: AnimationEvent?, callback: PhaseCallback?) {
        // Returns as soon as the coroutine is launched; failures surface in the scope, not to the
        // caller.
        coroutineScope.launch(dispatcherProvider.dispatcher()) { runPhaseAnimation(this@AdAnimationController, phase, eventType, callback) }
    }

    /**
     * Run the given phase info on the lazily created dispatcher.
     */
    suspend fun runAnimationPhase(phases: PhaseInfo): Any? {
        return withContext(dispatcherProvider.lazyDispatcher.value) { PromoHost(phases) }
    }

    /**
     * Find the view associated with a phase.
     */
    suspend fun findViewForPhase(phase: AdPhase): View? {
        return withContext(dispatcherProvider.lazyDispatcher.value) { lookUpPhaseView(phase) }
    }
}
