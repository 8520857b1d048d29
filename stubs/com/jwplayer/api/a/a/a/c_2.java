// Stand-in for the player SDK's client-side IMA advertising config: d holds its IMA settings
// (ima/dai/DaiJsBridge builds the SDK's settings from it on setup; the DAI config is
// ImaDaiAdvertisingConfig).
package com.jwplayer.api.a.a.a;

import com.jwplayer.api.b.a.a.d_2;
import com.jwplayer.pub.api.configuration.ads.a_2;

public class c_2 extends a_2 {
    public d_2 d;
}
