package androidx.media3.exoplayer.audio;

import app.player.ui.LiveDataDispatcher;
import app.player.ui.PlaybackPresenter;

/**
 * A merged group of posted tasks: kind picks the work, a and b are what it works on. Only kind 3
 * stands in the tree: app/player/ui/PlayerViewModel, configured off the main thread, posts this to
 * observe whether its settings menu has a submenu to offer (PlaybackPresenter.hasAvailableData) on
 * the main thread, as it does directly when it is on it.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public TaskRunner(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((PlaybackPresenter) b).hasAvailableData.observeForever(new LiveDataDispatcher(a, 0));
                return;
            default:
                return;
        }
    }
}
