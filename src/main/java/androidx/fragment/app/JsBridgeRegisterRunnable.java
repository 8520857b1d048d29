package androidx.fragment.app;

import app.callbacks.ReadyListener;

/**
 * A merged lambda group (kind, target, argument) of which this file holds the two cases the tree
 * posts: 17 (app/player/control/PlaylistJsBridge) and 18 (app/webbridge/LicenseBridge), each
 * registering its target on the player page, the argument, under a name its scripts call it by.
 * The page is the page stand-in web.WebPlayer in both (PlaylistJsBridge hands it in as
 * webplayer.PlayerOwner). The names are judgements: each bridge's own class name.
 */
public final class JsBridgeRegisterRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public JsBridgeRegisterRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 17:
                ((ReadyListener) this.argument).addJavascriptInterface(this.target, "PlaylistJsBridge");
                break;
            case 18:
                ((ReadyListener) this.argument).addJavascriptInterface(this.target, "LicenseBridge");
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
