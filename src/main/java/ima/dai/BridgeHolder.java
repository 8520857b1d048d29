package ima.dai;

/**
 * Holds the bridge that waits for the stream URL.
 */
public final class BridgeHolder {

    /**
     * DaiStreamPlayer.loadUrl sends the stream URL through this bridge's requestSender.
     */
    public final DaiJsBridge bridge;

    public BridgeHolder(DaiJsBridge bridge) {
        this.bridge = bridge;
    }
}
