/*
 * Maps a playlist item to a Media3 MediaItem and builds data source factories for playback.
 * toMediaItem picks a URL, infers an adaptive MIME type from it and adds Widevine DRM when the
 * item has a DRM config. createDataSourceFactory wraps an HTTP factory in a
 * DefaultDataSourceFactory, and that HTTP factory's transfers report to an optional bandwidth
 * meter. The nested HttpDataSourceFactory makes plain DefaultDataSource instances without that
 * meter.
 */
package app.player3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.StreamKey;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.StringConcat;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.google.common.collect.ImmutableList;
import com.jwplayer.pub.api.configuration.DrmConfig;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class MediaSourceFactory {

    @Nullable
    public static MediaItem toMediaItem(@Nullable PlaylistItem playlistItem) {
        // A null item gives null instead of throwing.
        if (playlistItem == null) {
            return null;
        }

        final MediaItem.RequestMetadata extras = MediaItem.RequestMetadata.EMPTY;
        final MediaMetadata.Builder builder = new MediaMetadata.Builder();
        builder.setTitle(playlistItem.b);
        MediaMetadata mediaMetadata = builder.build();

        final String mediaId = playlistItem.f;
        // A missing media ID throws NullPointerException here.
        Objects.requireNonNull(mediaId);
        String url = playlistItem.d;
        // The direct URL d is used first, and otherwise the first media source's URL. With no
        // sources at all, get(0) on the empty list throws IndexOutOfBoundsException.
        if (url == null) {
            final List<MediaSource> mediaSources = playlistItem.i != null ?
                    playlistItem.i : new ArrayList<>();
            url = mediaSources.get(0).b;
        }
        final Uri uri = url == null ? null : Uri.parse(url);

        final MediaItem.LiveConfiguration.Builder liveConfiguration = new MediaItem.LiveConfiguration.Builder();
        final MediaItem.Builder itemBuilder = new MediaItem.Builder();
        // Without a URI the item is still built with its ID, metadata and clipping, but with no
        // URI, MIME type, DRM or tag.
        if (uri != null) {
            // The builder's scheme stays unset without a DrmConfig (the library's no-scheme form).
            @Nullable UUID drmScheme = null;
            @Nullable Uri licenseUri = null;
            final DrmConfig drmConfig = playlistItem.r;

            // Any DrmConfig selects Widevine. Its license URL b may be null, which still yields a
            // DRM configuration, only without a license URI.
            if (drmConfig != null) {
                drmScheme = C.WIDEVINE_UUID;
                licenseUri = drmConfig.b == null ? null : Uri.parse(drmConfig.b);
            }

            Assertions.checkState(licenseUri == null || drmScheme != null);
            // The type is inferred from the URL's path. For example, ".m3u8" gives
            // application/x-mpegURL and ".mpd" gives application/dash+xml. A progressive file such
            // as ".mp4" gives null, which leaves the type for the player to detect.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));

            final List<StreamKey> streamKeys = Collections.emptyList();
            final ImmutableList<MediaItem.SubtitleConfiguration> subtitleConfigurations = ImmutableList.of();

            // The playlist item is stored as the tag so it can be read back from the built
            // MediaItem.
            itemBuilder.setUri(uri).setMimeType(mimeType)
                    .setDrmConfiguration(drmScheme != null ? new MediaItem.DrmConfiguration.Builder(drmScheme).setLicenseUri(licenseUri).build() : null)
                    .setStreamKeys(streamKeys).setSubtitleConfigurations(subtitleConfigurations).setTag(playlistItem)
                    .setImageDurationMs(C.TIME_UNSET);
        }
        itemBuilder.setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder().build());
        return itemBuilder.setMediaId(mediaId).setLiveConfiguration(liveConfiguration.build()).setMediaMetadata(mediaMetadata).setRequestMetadata(extras).build();
    }

    public static DefaultDataSourceFactory createDataSourceFactory(@NonNull Context context, @Nullable HashMap<String, String> headers, @Nullable DefaultBandwidthMeter bandwidthMeter, boolean allowCrossProtocolRedirects) {

        String applicationName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, /* flags= */ 0);
            applicationName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "?" in place of the version name.
            applicationName = "?";
        }
        String userAgent = StringConcat.g("ExoPlayerDemo/", applicationName, " (Linux;Android ", Build.VERSION.RELEASE, ") AndroidXMedia3/1.1.1");

        DefaultHttpDataSource.Factory httpDataSourceConfiguration = new DefaultHttpDataSource.Factory();
        httpDataSourceConfiguration.setUserAgent(userAgent);
        // The listener is installed even when bandwidthMeter is null, and it then forwards
        // nothing.
        httpDataSourceConfiguration.setTransferListener(new BandwidthTransferListener(bandwidthMeter));
        // 8000 ms allows eight seconds each for connecting and for reading.
        httpDataSourceConfiguration.setConnectTimeoutMs(8000);
        httpDataSourceConfiguration.setReadTimeoutMs(8000);
        httpDataSourceConfiguration.setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
        if (headers != null) {
            httpDataSourceConfiguration.setDefaultRequestProperties(headers);
        }

        // The HTTP factory serves network URIs, while DefaultDataSourceFactory handles local
        // schemes such as file and asset itself.
        return new DefaultDataSourceFactory(context, httpDataSourceConfiguration);
    }

    public static final class HttpDataSourceFactory implements DataSource.Factory {
        private final Context context;

        public HttpDataSourceFactory(Context context) {
            this.context = context;
        }

        @Override
        public DataSource createDataSource() {
            // The false argument disallows cross-protocol redirects. No user agent, timeouts or
            // bandwidth listener are set here.
            return new DefaultDataSource(context, false);
        }
    }
}
