/*
 * A function object whose behaviour is chosen by kind, with the constructor values retyped in each
 * branch. Kind 0 reports a result for the request's permission to the callback it receives, with a
 * true flag. Any other kind acts as an element filter keyed by an attribute name and value.
 */
package app.ads.core

import com.ixtenix.felis.permissions.PermissionRequester
import org.w3c.dom.Element

internal class PermissionRequestLambda(
    val permission: Any?,
    val callback: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val request = permission as PermissionRequester.PermissionRequest
                val callback = callback as PermissionResultCallback

                val cb = input as PermissionRequester.PermissionRequestCallback
                cb.onResult(
                    PermissionRequester.PermissionRequestResult(
                        request.permission,
                        callback, true
                    )
                )
                return Unit
            }
            else -> {
                val attrName = permission as String
                val attrValue = callback as String

                val element = input as Element?
                val matchingAttribute = element?.attributes?.getNamedItem(attrName)?.nodeValue
                // A null element or a missing attribute gives null, which never equals the
                // non-null value. For example, with name "id" and value "x", an element whose id
                // is "x" is returned and any other element gives null.
                return if (matchingAttribute == attrValue) element else null
            }
        }
    }
}
