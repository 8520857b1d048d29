package app.zenvavex

import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Length 0, so loops over it run zero times.
 */
class EmptyNodeList : NodeList {
    override fun getLength(): Int = 0

    override fun item(index: Int): Node? = null
}
