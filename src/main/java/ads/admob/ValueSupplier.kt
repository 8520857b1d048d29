/*
 * Produces values on demand for lazy initializers, chosen by caseId with no target object. Most
 * cases build a fresh object per call, so cases 0 and 2 give separate AdmobErrorMapper instances.
 * Cases 4 and 6 run a service lookup over an empty list and allow at most one implementation.
 */
package ads.admob

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import app.shared.AppHolder
import app.shared.ContextCallbacks
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import app.ServiceLocator
import app.loading.Loader

class ValueSupplier(
    val caseId: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
        0 -> AdmobErrorMapper()
        1 -> System.currentTimeMillis()
        2 -> AdmobErrorMapper()
        3 -> ServiceLocator.instance.serverSocketPort
        4 -> run {
                // checkNotNull throws IllegalStateException if the app context is unset, even
                // though the list is empty.
                val context = checkNotNull(AppHolder.context)
                val list = ArrayList<Loader<Any?>>()
                // No implementations are registered, so the lookup list is empty.
                val iterator = listOf<ContextCallbacks>().iterator()
                while (iterator.hasNext()) {
                    val element = iterator.next() as Loader<Any?>
                    element.load(context)
                    list.add(element)
                }
                // With zero entries the check passes and firstOrNull gives null, so this case
                // returns null.
                check(list.size <= 1) {
                    "Multiple implementations available when expecting only one for: '${ContextCallbacks::class.java.name}'"
                }
                list.firstOrNull() as ContextCallbacks?
            }
        5 -> LinkedHashMap<Any?, Any?>()
        6 -> run {
                val u = Unit
                val list = ArrayList<Loader<Any?>>()
                val iterator = listOf<ChangeableIconBinding>().iterator()
                while (iterator.hasNext()) {
                    val element = iterator.next() as Loader<Any?>
                    element.load(u)
                    list.add(element)
                }
                // Unlike case 4, an empty list is not allowed here: with nothing registered the
                // case throws IllegalArgumentException on every call.
                check(list.size <= 1) {
                    "Multiple implementations available when expecting only one for: '${ChangeableIconBinding::class.java.name}'"
                }
                (list.firstOrNull() ?: throw IllegalArgumentException(
                    "Changeable icon implementation is not included in build",
                )) as ChangeableIconBinding
            }
        else -> MutableSharedFlow<Any?>(
            replay = 0,
            extraBufferCapacity = 10,
            onBufferOverflow = BufferOverflow.SUSPEND,
        )
    }
}
