// Stand-in for the player SDK's player configuration (the setup a player is built from): its
// advertising config, its playlist, its related-content config and whether it draws on a texture
// view, its playback rates (and the default ones), its UI config, whether it starts muted and its
// media id, under the SDK's field names, and whether it starts on its own; the related config also as a() and the start index (b(index) on the
// builder, a cast session's current item, as app/player/control/PlayerPresenter sets it). Built from a Builder. A
// setup event's config is the source of the cue events app/collections/CueScheduler posts, so it
// is a Listenable.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.a_2;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import playback.Listenable;

public class PlayerConfig implements Listenable {
    /** The advertising config, or null when the player plays no ads. */
    public a_2 q;
    /** The playlist (a copy of the builder's list). */
    public ArrayList<PlaylistItem> l;
    /** The related-content config, or null. */
    public RelatedConfig m;
    /** The UI config: which controls are shown. */
    public com.jwplayer.pub.api.configuration.a_2 r = new com.jwplayer.pub.api.configuration.a_2();
    /** The UI config under the name app/player/ui/AdPresenter reads it by (the same object as r). */
    public com.jwplayer.pub.api.configuration.a_2 ui = r;
    /** Whether the next and previous buttons are shown (app/player/ui/PlayerControlsViewModel); null means shown. */
    public Boolean g;
    public Boolean h;
    /** Whether the player starts muted; null means not muted. */
    public Boolean b;
    /**
     * The playback rates the settings menu offers (app/player/ui/PlaybackRateMenu), or null for the
     * default ones, w.
     */
    public double[] t;
    public static double[] w = {0.5, 1.0, 1.5, 2.0};
    /** Whether the first item starts playing once set up ("autostart"). */
    public boolean autostart;
    /** The playlist under the name app/playback/PlayerHost reads it by (the same list as l). */
    public List<PlaylistItem> levels;
    /** Whether the video is drawn on a texture view (app/playback/PlayerHost). */
    public boolean useTextureView;
    /** How the video fills the view ("uniform", "fill", "exactfit", "none"); null is uniform. */
    public String stretching;
    /** Whether HTTP redirects may cross protocols; null is not allowed. */
    public Boolean allowCrossProtocolRedirects;
    /** The media id, or null. */
    public String o;
    /** The logo config (app/player/ui/AdBreakPresenter shows the logo only with one), or null. */
    public adConfig.AdConfig2 s;
    /**
     * Whether the title overlay hides once the player is ready (app/player/ui/MediaInfoViewModel);
     * null is false.
     */
    public Boolean c;
    /**
     * When the next-up card shows (app/player/ui/NextUpPresenter): d an offset in seconds, e a
     * percentage of the duration; null is -10 and 0.
     */
    public Integer d;
    public Integer e;
    /** The playlist index the player starts at (a cast session's current item; 0 by default). */
    public int playlistIndex;
    /** The start index under app/player/ui/RelatedPlaylistPresenter's name (the same value as playlistIndex). */
    public Integer n;

    public PlayerConfig() {
    }

    PlayerConfig(Builder builder) {
        q = builder.o;
        l = builder.k == null ? null : new ArrayList<>(builder.k);
        m = builder.n;
        levels = l;
        useTextureView = builder.s;
        autostart = builder.autostart;
        o = builder.t;
        r = builder.ui;
        ui = r;
        b = builder.muted;
        playlistIndex = builder.playlistIndex;
        n = playlistIndex;
    }

    /** The related-content config (m), or null. */
    public RelatedConfig a() {
        return m;
    }

    /** Builds a config; a builder made from a config starts with its values. */
    public static class Builder {
        public List<PlaylistItem> k;
        public RelatedConfig n;
        public a_2 o;
        public boolean s;
        public boolean autostart;
        public String t;
        // The UI config and muted flag, kept from the config a builder is made from.
        com.jwplayer.pub.api.configuration.a_2 ui = new com.jwplayer.pub.api.configuration.a_2();
        Boolean muted;
        int playlistIndex;

        public Builder() {
        }

        public Builder(PlayerConfig config) {
            k = config.l;
            n = config.m;
            o = config.q;
            s = config.useTextureView;
            autostart = config.autostart;
            t = config.o;
            ui = config.r;
            muted = config.b;
            playlistIndex = config.playlistIndex;
        }

        /** Sets the playlist index the player starts at. */
        public Builder b(int index) {
            playlistIndex = index;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }

    /** The same builder under its other name; a() builds. */
    public static class b_2 extends Builder {
        public b_2() {
        }

        public b_2(PlayerConfig config) {
            super(config);
        }

        public PlayerConfig a() {
            return build();
        }
    }
}
