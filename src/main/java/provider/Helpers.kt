package provider

import com.ironsource.mediationsdk.logger.IronLog
import coroutines.CoroutineScope
import coroutines.SupervisorJobProvider
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

// Singleton object with helper functions
object Helpers {
    // Builds a message string from the given parts
    @JvmStatic
    fun buildMessage(tag: String?, index: Int, separator: String?, offset: Int, suffix: String?): StringBuilder {
        // A null part is appended as the text "null", not skipped.
        val sb = StringBuilder()
        sb.append(tag)
        sb.append(index)
        sb.append(separator)
        sb.append(offset)
        sb.append(suffix)
        return sb
    }

    // Creates a CoroutineScope on the dispatcher with a SupervisorJob under the given parent;
    // tag is the parameter name reported when the dispatcher is null
    @JvmStatic
    fun createScope(dispatcher: CoroutineDispatcher?, tag: String?, priority: Job?, index: Int, separator: Any?): CoroutineScope {
        // Throws for a null dispatcher and names it after tag, so the !! below is never reached
        // with null.
        Intrinsics.checkNotNullParameter(dispatcher, tag)
        // With a SupervisorJob, one failing child does not cancel its siblings or the whole scope.
        val context = dispatcher!!.plus(SupervisorJobProvider.`SupervisorJob$default`(priority, index, separator))
        return kotlinx.coroutines.f_2.a(context)
    }

    // Appends a tag + suffix to a StringBuilder and logs the result at verbose level
    @JvmStatic
    fun logVerbose(sb: StringBuilder, tag: String?, suffix: String?, io: IronLog) {
        sb.append(tag)
        sb.append(suffix)
        // Logs the builder's entire content, including anything appended before this call.
        io.verbose(sb.toString())
    }

    // Appends four strings in order onto the receiving StringBuilder
    @JvmStatic
    fun appendAll(sb: StringBuilder, tag1: String?, tag2: String?, tag3: String?, tag4: String?) {
        // Order is kept as given; a null argument is appended as "null".
        sb.append(tag1)
        sb.append(tag2)
        sb.append(tag3)
        sb.append(tag4)
    }

}
