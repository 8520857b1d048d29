/*
 * Binds content to a ComposeViewHolder on a lifecycle-owner event and ignores events once the
 * holder is disposed. The first event records the owner's lifecycle and passes it the holder.
 * Later events set composition content only when the lifecycle compares at or above CREATED.
 */
package app.compose

import androidx.lifecycle.p_2

class LifecycleObserverSetup(
    val holder: ComposeViewHolder,
    val content: j0.b_2
) : (LifecycleOwnerEvent) -> Unit {

    override fun invoke(event: LifecycleOwnerEvent) {
        if (holder.disposed) return

        val parentLifecycle: p_2 = event.owner.lifecycle

        // Stored before the branch, so the first call keeps the content even though it composes
        // nothing.
        holder.content = content

        var hostLifecycleState = holder.hostLifecycleState
        if (hostLifecycleState == null) {
            holder.hostLifecycleState = parentLifecycle
            parentLifecycle.a(holder)
        } else if (parentLifecycle.b() >= p_2.b_2.CREATED) {
            holder.composition.setContent(
                j0.b_2(
                    -2000640158,
                    true,
                    ViewCompositionContent(holder, content)
                )
            )
        }
    }
}
