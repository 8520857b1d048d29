package app.videogallery

import app.network.CacheConfigBuilder
import com.ixtenix.felis.videogallery.core.impl.VideoGallery
import kotlinx.coroutines.CompletableDeferred
import org.w3c.dom.Node

/**
 * One callable whose variant selects the action: mark a cache builder read-only, collect
 * Verification nodes from a DOM node, fail a deferred, or resolve a string through VideoGallery.
 * The variants that only cause side effects return Unit.
 */
class XmlAdVerificationsLambda(val variant: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                (value as CacheConfigBuilder).isReadOnly = true
                return Unit
            }
            1 -> {
                // extract <AdVerifications><Verification>...</Verification></AdVerifications>
                val media = value as Node
                // Only direct children are scanned, so AdVerifications elements nested deeper are
                // not found.
                val childNodes = media.childNodes
                val nodes = ArrayList<Node>()
                for (i in 0 until childNodes.length) {
                    val node = childNodes.item(i)
                    if (node != null && node.nodeName == "AdVerifications") nodes.add(node)
                }
                // Verification children of every AdVerifications element are flattened into one
                // list in document order; two wrappers holding 1 and 2 Verifications give 3 nodes,
                // and no match gives an empty list.
                return nodes.flatMap { verifications ->
                    val verificationNodes = verifications.childNodes
                    val children = ArrayList<Node>()
                    for (i in 0 until verificationNodes.length) {
                        val node = verificationNodes.item(i)
                        if (node != null && node.nodeName == "Verification") children.add(node)
                    }
                    children
                }
            }
            2 -> {
                (value as CompletableDeferred<*>).completeExceptionally(Exception("Didn't receive activity result"))
                return Unit
            }
            else -> return VideoGallery.DefaultImpls.resolve(value as String)
        }
    }
}
