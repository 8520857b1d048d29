/*
 * Keeps a call's name and its required features, so a call made before the player is ready can be
 * stored and run later.
 */
package app.player.control;

import app.entitlement.FeatureType;

public final class PendingCall {
    public final FeatureType[] callbacks;
    public final String name;

    public PendingCall(String name,  FeatureType... callbacks) {
        super();
        this.name = name;
        this.callbacks = callbacks;
    }
}
