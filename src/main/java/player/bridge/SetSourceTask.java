/*
 * Captures the arguments of one setSource call from the page and replays them on the handler
 * thread, passing all six to the player state's setSource in the same order. Holding them in final
 * fields fixes each posted call's values, even if the page calls again before the task runs.
 */
package player.bridge;

public final class SetSourceTask implements Runnable {

    public final PlayerJsBridge bridge;
    public final String url;
    public final String mimeType;
    public final String sourceType;
    public final float duration;
    public final boolean autoPlay;
    public final float startPosition;

    public SetSourceTask(
            PlayerJsBridge bridge,
            String url, String mimeType, String sourceType,
            float duration,
            boolean autoPlay,
            float startPosition) {
        this.bridge = bridge;
        this.url = url;
        this.mimeType = mimeType;
        this.sourceType = sourceType;
        this.duration = duration;
        this.autoPlay = autoPlay;
        this.startPosition = startPosition;
    }

    @Override
    public final void run() {
        bridge.player.setSource(url, mimeType, sourceType, duration, autoPlay, startPosition);
    }
}
