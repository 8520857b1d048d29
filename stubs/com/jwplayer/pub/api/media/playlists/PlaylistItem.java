// Stand-in for the player SDK's playlist item (one video of a playlist): the item's own ad
// schedule, VMAP ads, DRM and IMA DAI settings under the SDK's field names; null when unset.
package com.jwplayer.pub.api.media.playlists;

public class PlaylistItem {
    /** The item's ad schedule. */
    public Object k;
    /** The item's VMAP ad tag. */
    public Object l;
    /** The item's DRM settings. */
    public Object p;
    /** The item's IMA DAI settings. */
    public Object q;
}
