/*
 * Keeps the playback state a player bridge shares: a resolved source URL, a provider id and a
 * numeric stream type chosen from a MIME string. Subclasses supply positions and durations in
 * milliseconds, and the final getters turn those into float seconds for callers. setSource first
 * passes the URL through the resolver, then maps the MIME string to a stream-type code.
 */
package player.bridge;

import androidx.annotation.Nullable;

import app.player2.PlayerBridge;

import java.util.Locale;

import resolver.UrlResolver;

public abstract class BasePlayerState implements PlayerStateSource {

    public final PlayerBridge logger;
    public final UrlResolver resolver;

    public int streamType;

    @Nullable
    public String providerId;
    @Nullable
    public String resolvedUrl;

    public BasePlayerState(PlayerBridge logger, UrlResolver resolver) {
        this.logger = logger;
        this.resolver = resolver;
    }

    public abstract long getCurrentPositionMs();

    public abstract long getDurationMs();

    public abstract long getPositionMs();

    public void setSource(String url, String mimeType, String playerId, float seekFrom, boolean isLive, float duration) {
        resolvedUrl = resolver.resolve(url);
        // 0: smooth streaming, 1: DASH, 2: HLS, 3: other
        int streamType;
        // Lowercasing with Locale.US lets "DASH" or "Application/Dash+XML" match; for example
        // "MPD" becomes "mpd" and gives 1, while "mp4" falls through to 3.
        switch (mimeType.toLowerCase(Locale.US)) {
            case "dash":
            case "mpd":
            case "application/dash+xml":
                streamType = 1;
                break;
            case "hls":
            case "application/x-mpegurl":
                streamType = 2;
                break;
            case "ism":
                streamType = 0;
                break;
            default:
                streamType = 3;
        }
        this.streamType = streamType;
    }

    @Nullable
    @Override
    public final String getProviderId() {
        return providerId;
    }

    public final float getCurrentPositionSeconds() {
        // Dividing by a float keeps the fraction: 1500 ms gives 1.5 seconds rather than 1.
        return getCurrentPositionMs() / 1000f;
    }

    public final float getDurationSeconds() {
        return getDurationMs() / 1000f;
    }

    public final float getPositionSeconds() {
        return getPositionMs() / 1000f;
    }
}
