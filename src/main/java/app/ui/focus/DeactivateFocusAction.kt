/*
 * Stateless function object that calls a() on each node it is given.
 */
package app.ui.focus

import androidx.compose.ui.focus.f_2

object DeactivateFocusAction : (f_2) -> Unit {
    override fun invoke(node: f_2) {
        node.a()
    }
}
