// Stand-in for an R8-named class of the player SDK's cast module (com.jwplayer.a.f_2; no file of the
// tree holds it): app/setup/PlayerFactory asks it, once the Chromecast module is found, whether
// casting can run on this device. Casting is not rebuilt here (no Cast framework, no Play
// services), so it answers no.
package com.jwplayer.a;

import android.content.Context;

public class f_2 {
    public static boolean a(Context context) {
        return false;
    }
}
