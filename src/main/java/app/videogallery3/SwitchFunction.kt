/*
 * Casts its argument by mode: 0 requires a String and returns Unit, and any other mode requires a
 * context element and returns it as a CoroutineDispatcher or null.
 */
package app.videogallery3

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class SwitchFunction(private val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? = when (mode) {
        0 -> {
            p0 as String
            Unit
        }
        else -> p0 as CoroutineContext.Element as? CoroutineDispatcher
    }
}
