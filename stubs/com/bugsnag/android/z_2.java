// Stand-in for an R8-merged class of the player SDK (com.bugsnag.android.z_2; no file of the tree
// holds it): a holder of one object, b, which its readers cast to what they hand in:
// app/player/control/PlayerPresenter and PlaylistJsBridge the gated player their scripts go through
// (app/setup/PlayerFactory builds it from the player), app/signals/SignalResultStore its query map.
package com.bugsnag.android;

public class z_2 {
    public final Object b;

    public z_2(Object b) {
        this.b = b;
    }
}
