/*
 * A zero-argument click callback that picks its action by type. Type 0 sends the c_2 target to a
 * fixed address, using the Context held in arg. Any other type reports arg as an
 * ActionModel.Action click to the ActionViewModel target. Both branches cast target and arg, so a
 * mismatched pair throws ClassCastException when invoked.
 */
package ads.callbacks

import actionmodel.ActionModel
import actionui.ActionViewModel
import android.content.Context
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ClickActionLambda(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val arg: Any,
) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        when (type) {
            0 -> {
                val onClick = target as tv.superawesome.sdk.publisher.c_2
                val context = arg as Context
                tv.superawesome.sdk.publisher.c_2.`_access$navigateToUrl`(
                    onClick,
                    "https://ads.superawesome.tv/v2/safead",
                    context
                )
            }
            else -> {
                val viewModel = target as ActionViewModel
                ActionViewModel.`_access$onActionClicked`(viewModel, arg as ActionModel.Action)
            }
        }
    }
}
