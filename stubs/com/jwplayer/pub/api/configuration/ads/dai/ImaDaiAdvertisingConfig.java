// Stand-in for the player SDK's IMA DAI advertising config (no file of the tree holds it):
// ima/dai/DaiJsBridge tells it from the client-side IMA config (c_2) on setup.
package com.jwplayer.pub.api.configuration.ads.dai;

import com.jwplayer.pub.api.configuration.ads.a_2;

public class ImaDaiAdvertisingConfig extends a_2 {
}
