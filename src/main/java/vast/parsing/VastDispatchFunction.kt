/*
 * Maps an integer kind to one single-argument behaviour. Each branch casts the argument to the
 * type it needs, so a wrong type throws ClassCastException.
 */
package vast.parsing

import ixbenia.ui.IxbeNiaViewHolder
import java.io.InputStream
import java.io.InputStreamReader
import ui.Logger2
import xml.parse.MediaFile2

/** Several single-argument lambdas in one class, selected by [kind]. */
class VastDispatchFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> (p1 as MediaFile2).width
            1 -> {
                p1 as String
                Unit
            }
            // Kind 2 splits the string on dots before passing the parts on. Null input does
            // nothing.
            2 -> {
                val value = p1 as String?
                if (value != null) {
                    com.bugsnag.android.j_2.a("O7", "reportingId", o30.v_2.x0(value.split(".")))
                }
                Unit
            }
            // Kind 3 reads the whole stream as UTF-8 and returns it without surrounding
            // whitespace; use closes the reader afterwards.
            3 -> InputStreamReader(p1 as InputStream, Charsets.UTF_8).use { it ->
                it.readText().trim()
            }
            4 -> {
                p1 as String
                Unit
            }
            else -> {
                // Any unlisted kind only casts its argument and returns null.
                p1 as String?
                val logger: Logger2 = IxbeNiaViewHolder.logger
                null
            }
        }
}
