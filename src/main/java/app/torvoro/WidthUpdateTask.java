/*
 * Records the image view's current width in imageWidth. If this view is the pager adapter's
 * current view, it then reports it to the controller through onActiveViewChanged. Both callers
 * shown pass the same view as owner and self.
 */
package app.torvoro;

import newspager.NewsPagerAdapter;

public class WidthUpdateTask implements Runnable {
    public final TorvoRoView owner;
    public final TorvoRoView self;


    public WidthUpdateTask(TorvoRoView owner, TorvoRoView self) {
        this.owner = owner;
        this.self = self;
    }

    @Override
    public void run() {
        owner.imageWidth = owner.imageView.getWidth();
        if(owner.callbackRef != null) {
            NewsPagerAdapter adapter = (NewsPagerAdapter) owner.callbackRef;
            if(self == adapter.currentView && self != null) {
                if(adapter.callbacks != null)
                    ((TorvoRoController) adapter.callbacks).onActiveViewChanged(self);
            }
        }
    }
}
