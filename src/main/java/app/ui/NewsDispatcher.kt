/*
 * Routes one Function1 call to one of four callbacks, picked by the kind fixed at construction.
 * Both the target and the argument are held as Any and cast in each branch, so a wrong type fails
 * with a ClassCastException. Kind 0 receives safe-area insets and moves a SelsaNixView's close
 * button and arrows. Kind 1 passes an Int to its target. Kind 2 reacts to a String event on a
 * SelsaNixManager's news controller. Any other kind forwards the String to a Function1 target.
 */
package app.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtenix.engine.promo.SelsaNixManager
import obstructions.Obstructions
import app.factories.PromoTaskRunnable
import threading.AppExecutors

/**
 * Function1 that runs one of several callbacks, chosen by [kind], on [`this`].
 */
class NewsDispatcher(val `this`: Any, val kind: Int) :
    Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val safeArea = arg as Obstructions.SafeArea
                val newsView = `this` as SelsaNixView
                run {
                    val params = newsView.closeButton!!.layoutParams as ConstraintLayout.LayoutParams
                    // Top and right add closeMargin on top of the inset, so a top inset of 24 and
                    // a closeMargin of 16 give a top margin of 40; the bottom margin is kept.
                    params.setMargins(safeArea.left, safeArea.top + newsView.closeMargin, newsView.closeMargin + safeArea.right, params.bottomMargin)
                    // Assigning the params again makes the view lay out with the new margins.
                    newsView.closeButton!!.layoutParams = params
                    val leftParams = newsView.arrowLeft!!.layoutParams as ConstraintLayout.LayoutParams
                    // The left arrow takes only the left inset and the right arrow only the right
                    // inset; their other margins stay unchanged.
                    leftParams.setMargins(safeArea.left, leftParams.topMargin, leftParams.rightMargin, leftParams.bottomMargin)
                    newsView.arrowLeft!!.layoutParams = leftParams
                    val rightParams = newsView.arrowRight!!.layoutParams as ConstraintLayout.LayoutParams
                    rightParams.setMargins(rightParams.leftMargin, rightParams.topMargin, safeArea.right, rightParams.bottomMargin)
                    newsView.arrowRight!!.layoutParams = rightParams
                }
                return Unit
            }
            1 -> {
                val pos = arg as Int
                return (`this` as kotlin.text.a_2.b).e(pos)
            }
            2 -> {
                arg as String
                val pm = `this` as SelsaNixManager
                run {
                    // When blocked, the deferred flag is cleared and the runner starts on the
                    // network executor; otherwise only deferred is set.
                    if (pm.newsController.blocked) {
                        pm.newsController.deferred = false
                        val runner = pm.newsController.runner
                        AppExecutors.network.execute(PromoTaskRunnable(runner, 2))
                    } else {
                        pm.newsController.deferred = true
                    }
                }
                return Unit
            }
            else -> {
                val argName = arg as String
                (`this` as Function1<Any?, Any?>).invoke(argName)
                return Unit
            }
        }
    }
}

/** Kind of [NewsDispatcher] that applies safe-area insets to a [SelsaNixView]. */
internal const val KIND_OBSTRUCTIONS = 0
