package app.ads.config;

/**
 * Reports a connection unconditionally, so callers never see an offline state.
 */
public final class AlwaysEnabledCheck implements ConnectivityCheck {
    @Override
    public final boolean isConnected() {
        return true;
    }
}
