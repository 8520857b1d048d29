package obbetor

import kotlinx.coroutines.CompletableDeferred
import java.io.InputStream

internal class UidSwitchFunction(
    val arity: Int
) : Function1<Any?, Any?> {
    /**
     * Arity selects the behaviour. 0 fails the deferred with a timeout, 1 returns 500L, and any
     * other value reads the stream fully and closes it. A wrong argument type throws
     * ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        when (this.arity) {
            0 -> {
                val deferred = p as CompletableDeferred<ActivityResultRouter.ActivityResult>
                val e = ActivityResultRouter.ActivityResultTimeoutException()
                deferred.completeExceptionally(e)
                return Unit
            }
            1 -> {
                return 500L
            }
            else -> {
                val iStream = p as InputStream
                return iStream.bufferedReader().use { reader -> reader.readText() }
            }
        }
    }
}
