/*
 * Maps an integer kind to one single-argument behaviour. Kinds cover a config's height, setting up
 * a client builder, collecting Extension nodes, a null test, and a dispatcher lookup. Any other
 * kind fails a CompletableDeferred as cancelled by the user.
 */
package vast.parsing

import app.network.ClientSetupBuilder
import app.videogallery.XmlAdVerificationsLambda
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import obbetor.ActivityResultRouter

/** Several single-argument lambdas in one class, selected by [kind]. */
class VastExtensionFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (p1 as VastMediaConfig).height
            // Kind 1 gives the builder a scope type built from an XmlAdVerificationsLambda of kind
            // 0.
            1 -> {
                (p1 as ClientSetupBuilder).scopeType(XmlAdVerificationsLambda(0))
                Unit
            }
            2 -> {
                // Kind 2 scans only the direct children and keeps those named exactly Extension,
                // in document order. Deeper descendants are not visited, and no match gives an
                // empty list.
                val childNodes: NodeList = (p1 as Node).childNodes
                val extensions = ArrayList<Node>()
                for (i in 0 until childNodes.length) {
                    val child = childNodes.item(i)
                    if (child != null && child.nodeName == "Extension") {
                        extensions.add(child)
                    }
                }
                extensions
            }
            3 -> {
                p1 as String
                Unit
            }
            4 -> p1 == null
            // Kind 5 returns the element when it is an ExecutorCoroutineDispatcher, otherwise
            // null.
            5 -> (p1 as CoroutineContext.Element) as? kotlinx.coroutines.ExecutorCoroutineDispatcher
            else -> {
                (p1 as CompletableDeferred<*>).completeExceptionally(ActivityResultRouter.ActivityResultException("Activity cancelled by user"))
                Unit
            }
        }
}
