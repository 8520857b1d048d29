package vast.parsing

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.flow.Flow
import org.w3c.dom.Node

/** Several single-argument lambdas in one class, selected by [kind]. */
class VastNodeFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (p1 as VastMediaConfig).width
            // The match is exact and case-sensitive.
            1 -> (p1 as Node).nodeName == "Extensions"
            2 -> {
                p1 as String
                Unit
            }
            // Each call returns a fresh iterator, starting again from the first element.
            3 -> (p1 as Iterable<*>).iterator()
            4 -> {
                p1 as String
                Unit
            }
            5 -> {
                (p1 as ConnectivityObserver.OnNetworkAvailableListener).onNetworkLost()
                Unit
            }
            // Banner.show's default size listener: it ignores the layout changes.
            else -> {
                p1 as Flow<*>?
                Unit
            }
        }
}
