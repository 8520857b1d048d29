package app.player3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.StreamKey;
import androidx.media3.common.c0_2;
import androidx.media3.common.j_2;
import androidx.media3.common.x_2;
import androidx.media3.exoplayer.i1_2;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import app.datasource.Cache;
import app.datasource.DefaultDataSource;
import app.datasource.DefaultDataSourceFactory;
import app.datasource.HttpDataSourceConfig;
import app.uri.UriUtils;
import app.util.Checks;

import com.google.common.collect.ImmutableList;
import com.jwplayer.pub.api.configuration.DrmConfig;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Converts player playlist items into Media3 media items, and builds the data source factory used
 * to load them.
 */
public final class MediaSourceFactory {

    /**
     * A null item gives null.
     */
    @Nullable
    public static x_2 toMediaItem(@Nullable PlaylistItem playlistItem) {
        if (playlistItem == null) {
            return null;
        }

        final x_2.h_2 extras = x_2.h_2.d;
        final c0_2.a_2 builder = new c0_2.a_2();
        builder.a = playlistItem.b;
        c0_2 mediaMetadata = new c0_2(builder);

        final String mediaId = playlistItem.f;
        // An item without an id fails here with NullPointerException.
        Objects.requireNonNull(mediaId);
        String url = playlistItem.d;
        // If d is null, the first entry of i is used. A null or empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (url == null) {
            final List<MediaSource> mediaSources = playlistItem.i != null ?
                    playlistItem.i : new ArrayList<>();
            url = mediaSources.get(0).b;
        }
        // A URL that is still null leaves localConfiguration null, so the item carries no playback
        // configuration.
        final Uri uri = url == null ? null : Uri.parse(url);

        final x_2.f_2.a_2 liveConfiguration = new x_2.f_2.a_2();
        x_2.g_2 localConfiguration = null;
        if (uri != null) {
            x_2.e_2.a_2 drmConfiguration = new x_2.e_2.a_2();
            final DrmConfig drmConfig = playlistItem.r;

            // DRM settings are built only when the item has a DrmConfig. A null b on it stays null
            // instead of being parsed.
            if (drmConfig != null) {
                final x_2.e_2.a_2 drmBuilder = new x_2.e_2.a_2(j_2.d);
                drmBuilder.b = drmConfig.b == null ? null : Uri.parse(drmConfig.b);
                drmConfiguration = new x_2.e_2(drmBuilder).a();
            }

            Checks.checkState(drmConfiguration.b == null || drmConfiguration.a != null);
            // The type is inferred from the url string, which by now is never null here.
            String mimeType = UriUtils.inferContentType(Uri.parse(url));

            // Stream keys and subtitles are always empty, so captions are not attached to the item
            // here.
            final List<StreamKey> streamKeys = Collections.emptyList();
            final ImmutableList<x_2.j_2> subtitleConfigurations = ImmutableList.of();

            localConfiguration = new x_2.g_2(uri, mimeType, drmConfiguration.a != null ? new x_2.e_2(drmConfiguration) : null, null, streamKeys, null, subtitleConfigurations, playlistItem, -9223372036854775807L);
        }
        final x_2.d_2 clippingProperties = new x_2.d_2(new x_2.c_2.a_2());
        return new x_2(mediaId, clippingProperties, localConfiguration, new x_2.f_2(liveConfiguration), mediaMetadata, extras);
    }

    /**
     * The user agent carries the app's versionName, or "?" if the package lookup fails. Connect
     * and read timeouts are both 8000 ms. Null headers leave the default request properties unset.
     */
    public static DefaultDataSourceFactory createDataSourceFactory(@NonNull Context context, @Nullable HashMap<String, String> headers, @Nullable DefaultBandwidthMeter bandwidthMeter, boolean allowCrossProtocolRedirects) {

        String applicationName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, /* flags= */ 0);
            applicationName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            applicationName = "?";
        }
        String userAgent = i1_2.g("ExoPlayerDemo/", applicationName, " (Linux;Android ", Build.VERSION.RELEASE, ") AndroidXMedia3/1.1.1");

        HttpDataSourceConfig.Builder httpDataSourceConfiguration = new HttpDataSourceConfig.Builder();
        httpDataSourceConfiguration.userAgent = userAgent;
        httpDataSourceConfiguration.transferListener = new BandwidthTransferListener(bandwidthMeter);
        httpDataSourceConfiguration.connectTimeoutMs = 8000;
        httpDataSourceConfiguration.readTimeoutMs = 8000;
        httpDataSourceConfiguration.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        if (headers != null) {
            httpDataSourceConfiguration.setDefaultRequestProperties(headers);
        }

        return new DefaultDataSourceFactory(context, bandwidthMeter, httpDataSourceConfiguration);
    }

    private static final class HttpDataSourceFactory implements Cache.CacheListener {
        private final Context context;

        public HttpDataSourceFactory(Context context) {
            this.context = context;
        }

        @Override
        public Cache createDataSource() {
            return new DefaultDataSource(context);
        }
    }
}
