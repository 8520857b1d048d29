// Stand-in for the player SDK's related-content config (a player config's related part): the
// autoplay countdown in seconds, a(), and what the player does when the playlist completes, c
// ("autoplay", "show" or "none"; null is "none"), as app/player/ui/RelatedPlaylistPresenter reads
// them (the other version's related/RelatedPlaylistController reads the same as getAutoPlayTimer and
// getOnComplete).
package com.jwplayer.pub.api.configuration;

public class RelatedConfig {
    /** The autoplay countdown in seconds. */
    public int autoplayTimer;
    /** The on-complete mode, or null. */
    public String c;

    /** The autoplay countdown in seconds. */
    public int a() {
        return autoplayTimer;
    }
}
