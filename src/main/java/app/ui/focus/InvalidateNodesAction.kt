/*
 * No-argument function object that calls invalidateNodes on the receiver it was built with.
 */
package app.ui.focus

class InvalidateNodesAction(private val receiver: CachedResponseLogTask) :
    () -> Unit {
    override fun invoke() = receiver.invalidateNodes()
}
