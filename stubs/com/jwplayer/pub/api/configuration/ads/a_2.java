// Stand-in for the player SDK's base advertising config (client-side ads or IMA DAI).
package com.jwplayer.pub.api.configuration.ads;

public class a_2 {
}
