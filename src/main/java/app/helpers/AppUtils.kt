package app.helpers

import org.w3c.dom.Node

/**
 * Helpers the VAST readers share.
 */
object AppUtils {
    /** The text inside [node] (its text and CDATA content), trimmed; null when there is none. */
    @JvmStatic
    fun getChildText(node: Node): String? = node.textContent?.trim()?.takeIf { it.isNotEmpty() }
}
