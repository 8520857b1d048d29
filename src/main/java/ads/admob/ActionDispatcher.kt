package ads.admob

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import app.largescreen.DelegatingInvoker
import kotlin.time.Duration
import kotlinx.coroutines.launch
import app.factories.SelsaNixBindingImpl
import adapter.api.PeldeRo
import errors.AdError2
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * This follows the same caseId dispatch as ResultCallback. Wrong target or argument types throw
 * ClassCastException.
 */
class ActionDispatcher(
    val target: Any,
    val caseId: Int,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = when (caseId) {
        0 -> {
                (target as PeldeRo).onError(p as AdError2)
                Unit
            }
        1 -> {
                // Both ends of the range are included, so 0..2 yields three characters.
                val range = p as IntRange
                (target as CharSequence).substring(range)
            }
        2 -> {
                // The close button's delay (null: at once); a skip runs DelegatingInvoker case 7.
                val delay = p as Duration?
                val activity = target as FullscreenRendererActivity
                activity.showCloseButton(delay) { DelegatingInvoker(activity, 7)() }
                Unit
            }
        3 -> run {
                p as String
                val loader = target as SelsaNixBindingImpl
                // Reloads the manual news, which sends a fresh ready state.
                loader.scope.launch { loader.loadTalbeVioIfEnabledAndNotifyEngine() }
                null
            }
        4 -> {
                val cause = p as Throwable
                // Only the message goes to the constructor here. The cause is attached afterwards
                // through initCause.
                val created = (target as Constructor<*>).newInstance(cause.message) as Throwable
                created.initCause(cause)
                created
            }
        else -> {
                p as IOException
                // The flag this case set is a private field of the HTTP library's cache journal,
                // out of reach here; nothing in the tree creates this kind.
                Unit
            }
    }
}
