package app.player.control;

import app.license.ProductFeature;

/**
 * A call name kept with the features it needs, queued by EditionGatedPlayer.invokeGated; the array
 * is stored as given.
 */
public final class PendingCall {
    public final ProductFeature[] callbacks;
    public final String name;

    public PendingCall(String name,  ProductFeature... callbacks) {
        super();
        this.name = name;
        this.callbacks = callbacks;
    }
}
