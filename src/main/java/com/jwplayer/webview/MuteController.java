/*
 * Sends a mute change to the web player as a setMute script through the bridge, then stores the
 * same flag on the player model.
 */
package com.jwplayer.webview;

import webbridge.JsBridge;
import webbridge.PlayerAdsConfig;
import webbridge.PlayerModel;

public final class MuteController {

    public final JsBridge bridge;
    private final PlayerAdsConfig config;

    public MuteController(JsBridge bridge, PlayerAdsConfig config) {
        this.bridge = bridge;
        this.config = config;
    }

    public final void setMute(boolean isMuted) {
        bridge.evaluateScript(String.format("playerInstance.setMute(%s);", Boolean.valueOf(isMuted)), true, true);
        // The cast throws ClassCastException unless the config is a PlayerModel.
        PlayerModel playerModel = (PlayerModel) config;
        playerModel.muted = isMuted;
    }
}
