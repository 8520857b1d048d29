package app.tracking;

import java.util.concurrent.ExecutorService;

public final class RawUrlEvent extends EventRequest {

    public final String url;

    /**
     * Overrides {@link #getBaseUrl()} to return the given URL and {@link #getPath()}
     * to return an empty string, so {@link EventRequest#send} targets exactly that URL.
     */
    public RawUrlEvent(String rawUrl, ExecutorService executor) {
        // No ad or session: nothing is merged and the header holds only Content-Type. Timeout
        // 15000, minimum delay 1000.
        super(null, null, executor, 15000, 1000L, false);
        this.url = rawUrl;
    }

    @Override
    public final String getBaseUrl() { return url; }

    @Override
    public final String getPath() { return ""; }
}
