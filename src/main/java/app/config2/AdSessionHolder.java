package app.config2;

import downloads.DownloadSession;

/**
 * The one download session every player host shares; app/playback/PlayerHost builds it on the
 * first start, under this class's lock.
 */
public final class AdSessionHolder {
    public static DownloadSession adSession;

    private AdSessionHolder() {
    }
}
