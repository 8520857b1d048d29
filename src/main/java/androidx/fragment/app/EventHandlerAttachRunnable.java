package androidx.fragment.app;

import app.events.PlayerEventHandler;

import web.WebPlayer;

/**
 * A merged runnable group (R8); its one case with a caller in the tree is 21, which a web player
 * event handler posts to the UI thread when it is built: the handler becomes a script bridge of the
 * web player under its instance name and is attached to that player.
 */
public final class EventHandlerAttachRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public EventHandlerAttachRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 21: {
                PlayerEventHandler<?> handler = (PlayerEventHandler<?>) first;
                WebPlayer webPlayer = (WebPlayer) second;
                webPlayer.addJavascriptInterface(handler, handler.instanceName);
                webPlayer.addListener(handler);
                break;
            }
            default:
                throw new IllegalStateException("No case " + kind);
        }
    }
}
