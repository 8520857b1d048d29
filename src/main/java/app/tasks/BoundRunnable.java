package app.tasks;

import ima.dai.DaiJsBridge;

import web.WebPlayer;

/**
 * A merged lambda group (kind, target, argument) of which this file holds one case: 1, posted by
 * ima/dai/DaiJsBridge's constructor: the bridge is attached to the web player (on the handler's
 * thread, which made the web view) so the page's scripts can call it. The name is the one its twin
 * com/jwplayer/ima/dai/DaiNativePluginBridge.attachTo gives the same bridge. No other case has a
 * caller in the tree.
 */
public final class BoundRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public BoundRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ((WebPlayer) this.argument).addJavascriptInterface((DaiJsBridge) this.target, "DaiNativePlugin");
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
