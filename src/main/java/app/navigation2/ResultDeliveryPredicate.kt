package app.navigation2

import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult
import kotlin.jvm.internal.Ref

/**
 * The shared flag must start false for any listener to be called. Afterwards it is true if some
 * listener returned true.
 */
class ResultDeliveryPredicate(
    val flag: Ref.BooleanRef,
    val resultId: Int,
    val result: NavigationResult
) : (Navigation.ResultListener) -> Unit {

    override fun invoke(listener: Navigation.ResultListener) {
        // Once a listener has consumed the result, the remaining ones are skipped
        flag.element = flag.element || listener.onResult(resultId, result.resultCode, result.data)
    }
}
