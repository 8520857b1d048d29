package callbacks

import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * The full-screen renderer's actions, by [kind]. Kind 11 is the skip of the back key's skip
 * dialog: it reports the close (event 6), then closes the activity.
 */
internal class CloseCallback(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            11 -> {
                val activity = target as FullscreenRendererActivity
                activity.callbackSender.send(6, null)
                activity.finish()
            }
        }
    }
}
