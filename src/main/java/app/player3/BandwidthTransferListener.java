/*
 * Forwards each of the four transfer callbacks unchanged to an optional DefaultBandwidthMeter, and
 * does nothing when no meter is set. MediaSourceFactory.createDataSourceFactory installs it on its
 * HTTP data source factory.
 */
package app.player3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.Objects;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

/**
 * This is needed to notify bandwidth meter of bytes transferred over network
 */
public final class BandwidthTransferListener implements TransferListener {

    /**
     * May be null. The null check in every callback lets callers install the listener whether or
     * not they have a meter, as createDataSourceFactory does with its nullable argument.
     */
    @Nullable
    public final DefaultBandwidthMeter meter;

    public BandwidthTransferListener(@Nullable DefaultBandwidthMeter meter) {
        this.meter = meter;
    }

    @Override
    public void onTransferInitializing(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {
        if (meter != null) {
            meter.onTransferInitializing(source, dataSpec, isNetwork);
        }
    }

    @Override
    public void onTransferStart(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {
        if (meter != null) {
            meter.onTransferStart(source, dataSpec, isNetwork);
        }
        Objects.toString(dataSpec.uri);
        String.valueOf(dataSpec.uri);
    }

    @Override
    public void onBytesTransferred(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (meter != null) {
            // isNetwork and the byte count pass through unfiltered, so the meter decides which
            // transfers count toward its estimate.
            meter.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
        }
    }

    @Override
    public void onTransferEnd(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {
        if (meter != null) {
            meter.onTransferEnd(source, dataSpec, isNetwork);
        }
    }
}
