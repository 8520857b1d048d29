// Stand-in for the player SDK's playlist item (one video of a playlist), under the SDK's field
// names: title, description, file, poster image, media id, sources, tracks, the item's own ad
// schedule, VMAP ads, DRM and IMA DAI settings; null when unset. Built from a Builder, whose
// fields sit one letter before the item's (set directly or through its setters, as
// related/PlaylistXmlParser does).
package com.jwplayer.pub.api.media.playlists;

import com.jwplayer.pub.api.configuration.DrmConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.drm.MediaDrmCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistItem {
    /** The title. */
    public String b;
    /** The description. */
    public String c;
    /** The file to play. */
    public String d;
    /** The poster image. */
    public String e;
    /** The media id. */
    public String f;
    /** The sources ({@link MediaSource}). */
    public List i;
    /** The tracks (captions, chapters, thumbnails). */
    public List j;
    /** The item's ad schedule. */
    public Object k;
    /** The item's VMAP ad tag. */
    public Object l;
    /** The HTTP headers sent with the item's requests, or null. */
    public HashMap o;
    /** The item's DRM callback. */
    public MediaDrmCallback p;
    /** The item's IMA DAI settings. */
    public Object q;
    /** The item's DRM configuration. */
    public DrmConfig r;
    /** The duration in seconds, negative for a live stream (app/ui/adapters/PlaylistAdapter's rows). */
    public int n;
    /**
     * The live offset in seconds: app/player/ui/PlayerViewModel keeps the item of the last seek
     * range and lets a live stream seek once the position reaches it (30 is its default).
     */
    public long offset = 30;

    /** The tracks (captions, chapters, thumbnails); empty when unset. */
    public List<Caption> a() {
        return j == null ? new ArrayList<>() : j;
    }

    /** The tracks, as app/ads/bridge/ThumbnailCache asks for them. */
    public List<Caption> getCaptions() {
        return a();
    }

    public String getMediaId() {
        return f;
    }

    public PlaylistItem() {
    }

    public PlaylistItem(Builder builder) {
        b = builder.a;
        c = builder.b;
        d = builder.c;
        e = builder.d;
        f = builder.e;
        i = builder.h;
        j = builder.i;
    }

    /** Builds a playlist item: title, description, file, image, media id, sources, tracks. */
    public static class Builder {
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public List h;
        public List i;

        public Builder title(String title) {
            a = title;
            return this;
        }

        public Builder description(String description) {
            b = description;
            return this;
        }

        public Builder file(String file) {
            c = file;
            return this;
        }

        public Builder image(String image) {
            d = image;
            return this;
        }

        public Builder mediaId(String mediaId) {
            e = mediaId;
            return this;
        }

        public Builder tracks(List tracks) {
            i = tracks;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }

    /** The same builder under its other name. */
    public static class b_2 extends Builder {
    }
}
