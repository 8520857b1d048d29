/*
 * Runnable that JsPlayerBridge.setSource posts to its handler, carrying all six setSource
 * arguments captured at call time; when run, it forwards them unchanged to the bridge's wrapped
 * player.
 */
package player.adapter;

public final class SetSourceTask implements Runnable {
    public final JsPlayerBridge bridge;
    public final String url;
    public final String contentType;
    public final String title;
    public final float startPosition;
    public final boolean autoPlay;
    public final float duration;

    @Override
    public final void run() {
        final JsPlayerBridge bridge = this.bridge;
        // If the player extends AbstractWebPlayer and its override calls the @CallSuper base
        // method, sourceUrl and mediaType are updated from url and contentType.
        bridge.player.setSource(this.url, this.contentType, this.title, this.startPosition, this.autoPlay, this.duration);
    }

    public SetSourceTask(JsPlayerBridge jsPlayerBridge, String url, String contentType, String title, float startPosition, boolean autoPlay, float duration) {
        this.bridge = jsPlayerBridge;
        this.url = url;
        this.contentType = contentType;
        this.title = title;
        this.startPosition = startPosition;
        this.autoPlay = autoPlay;
        this.duration = duration;
    }
}
