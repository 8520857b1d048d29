/*
 * Slot configuration that adds a retry delay and cap for banners; loadNextAd multiplies
 * baseDelayMs by its backoff step.
 */
package banner.ads;

import java.util.concurrent.TimeUnit;

import ads.results.AdUnitResultStore;
import controller.RetryConfig;

public abstract class BannerRetryConfig extends RetryConfig {
    public long maxRetries;
    public long baseDelayMs;

    public BannerRetryConfig(AdUnitResultStore resultStore, int delaySeconds, int maxRetries) {
        super(resultStore);
        // Seconds become milliseconds, so 5 gives 5000.
        this.baseDelayMs = TimeUnit.SECONDS.toMillis(delaySeconds);
        this.maxRetries = maxRetries;
    }
}
