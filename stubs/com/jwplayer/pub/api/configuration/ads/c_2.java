// Stand-in for the player SDK's client-side advertising config (the one kind of advertising config
// app/player/ui/AdPresenter shows its overlay for): its custom overlay texts and the skip offset,
// under the SDK's field names. Null fields mean the player's own texts.
package com.jwplayer.pub.api.configuration.ads;

public class c_2 extends a_2 {
    /** The skip button's text. */
    public String c;
    /** The skip countdown's text ("xx" or %d for the seconds). */
    public String d;
    /** The skip offset in seconds, or null when the ad can't be skipped. */
    public Integer e;
    /** The remaining-time text ("xx" or %d for the seconds). */
    public String f;
    /** The ad pod's label (__AD_POD_CURRENT__, __AD_POD_LENGTH__). */
    public String m;
}
