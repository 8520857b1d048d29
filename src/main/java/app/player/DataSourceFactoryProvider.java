/*
 * Builds the data source factory used to load media. It is an HTTP factory with a user agent,
 * fixed timeouts, optional bandwidth reporting and optional default headers. That factory is
 * wrapped in a DefaultDataSourceFactory, so URIs that are not HTTP are handled by ExoPlayer's
 * default sources.
 */
package app.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Map;

public final class DataSourceFactoryProvider {

    /** Returns a {@link DataSource.Factory}. */
    public static DataSource.Factory createDataSourceFactory(
            Context context,
            Map<String, String> headers,
            @Nullable DefaultBandwidthMeter defaultBandwidthMeter,
            boolean mRangeHandling) {
        String userAgent = "ExoPlayerDemo";
        // Stays "?" if the package lookup fails.
        String versionName = "?";
        try {
            final String packageName = context.getPackageName();
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) { }
        final String sdk = "ExoPlayerLib/2.16.1";
        // Yields "<prefix>/<versionName> (Linux;Android <release>) <sdk>". A null versionName is
        // formatted as "null".
        userAgent = String.format("%s/%s (Linux;Android %s) %s",
                userAgent, versionName, Build.VERSION.RELEASE, sdk);

        // Connect and read timeouts are both 8 seconds. mRangeHandling only controls whether
        // redirects between HTTP and HTTPS are followed.
        DefaultHttpDataSource.Factory factory =
                new DefaultHttpDataSource.Factory()
                        .setUserAgent(userAgent)
                        .setTransferListener(defaultBandwidthMeter)
                        .setConnectTimeoutMs(8000)
                        .setReadTimeoutMs(8000)
                        .setAllowCrossProtocolRedirects(mRangeHandling);
        // A null map keeps the factory's default request properties.
        if (headers != null) {
            factory.setDefaultRequestProperties(headers);
        }

        return new DefaultDataSourceFactory(
                context, factory);
    }
}
