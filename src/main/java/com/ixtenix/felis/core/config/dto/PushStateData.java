package com.ixtenix.felis.core.config.dto;

/** Whether push is enabled, and the push token ("FCM|" and the token). */
public final class PushStateData {
    public final boolean enabled;
    public final String token;

    public PushStateData(boolean enabled, String token) {
        this.enabled = enabled;
        this.token = token;
    }
}
