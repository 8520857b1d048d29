/*
 * Declares a focus controller contract on top of Compose's FocusManager. It covers key and rotary
 * dispatch, directional moves and release, requests for a given target, and queries for root
 * state, bounds and properties.
 */
package app.ui.focus

import android.view.KeyEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.k_2

/**
 * [FocusController] extends [FocusManager] and adds functions to help us move focus.
 */
interface FocusController : FocusManager {
    fun getModifier(): Modifier
    /**
     * The result is a nullable Boolean, so callers must treat null apart from false.
     */
    fun moveFocusInDirection(focusDirection: Int, focusProperties: u0.f_2, fname: (k_2) -> Boolean): Boolean?
    fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean
    fun dispatchKeyEventWithFallback(keyEvent: KeyEvent, fallback: () -> Boolean): Boolean
    fun handleRotaryEvent(event: i1.c_2): Boolean
    fun isFocusTargetRoot(): Boolean
    fun getRootFocusState(): PaidUserState
    fun setFocusOrder(service: CoroutineService)
    fun getFocusBounds(): u0.f_2
    fun getFocusProperties(): CreativeCallback
    fun attachFocusTarget(focusTargets: FocusTargetHolder)
    fun requestFocus(focusTarget: k_2)
    fun releaseFocusInDirection(focusDirection: Int, force: Boolean, refreshEvents: Boolean): Boolean
    fun releaseFocus()
}
