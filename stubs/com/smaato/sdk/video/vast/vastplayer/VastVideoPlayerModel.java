// Stand-in for the Smaato SDK's VAST player model (the SDK is not served by a registry): it keeps
// the player's event listener; a beacon is not sent anywhere.
package com.smaato.sdk.video.vast.vastplayer;

import com.smaato.sdk.video.vast.model.VastBeaconEvent;

import java.util.concurrent.atomic.AtomicReference;

public class VastVideoPlayerModel {
    public final AtomicReference<Object> c = new AtomicReference<>();

    public void c(VastBeaconEvent event) {
    }
}
