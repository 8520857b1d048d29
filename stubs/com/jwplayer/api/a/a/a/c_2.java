// Stand-in for the player SDK's IMA DAI advertising config.
package com.jwplayer.api.a.a.a;

import com.jwplayer.pub.api.configuration.ads.a_2;

public class c_2 extends a_2 {
}
