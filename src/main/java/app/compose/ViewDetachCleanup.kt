/*
 * When invoked, removes the attach-state listener from the view and the observer from
 * f50.b_2.l(view).a.
 */
package app.compose

public final class ViewDetachCleanup(val view: ComposeHostView, val listener: HostAttachListener, val observer: WindowObserver) : Function0<Unit> {
    public override fun invoke() {
        this.view.removeOnAttachStateChangeListener(this.listener);
        f50.b_2.l(this.view).a.remove(this.observer);
    }
}
