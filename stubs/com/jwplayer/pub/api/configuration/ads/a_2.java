// Stand-in for the player SDK's base advertising config (client-side ads or IMA DAI).
package com.jwplayer.pub.api.configuration.ads;

public class a_2 {
    public a_2() {
    }

    // The one-argument constructor app/ads4/BaseAdConfig reaches (with null); no file shows its
    // argument's type or what the config does with it, so it is kept by nothing.
    protected a_2(Object unused) {
    }
}
