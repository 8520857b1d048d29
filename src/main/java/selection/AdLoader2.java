/*
 * Contract that every ad loader fulfils: it exposes an identity, its config and a timeout in
 * milliseconds, and it runs one load for an ad unit from the adapters, rules, providers and
 * services it is given, returning the outcome as an AdLoadStatus.
 */
package selection;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.execution.AdLoadStatus;
import ads.loading.rules.LoadingRule;
import ads.preload.AdProvider;
import ads.results.AdUnitResultStore;
import app.ads.overlay.AppServices;
import io.AdRequestContext;
import config.AdLoaderConfig;

import java.util.List;

public interface AdLoader2 {

    String getName();

    AdLoaderConfig getConfig();

    long getTimeoutMillis();

    /**
     * load() may block the calling thread, since it declares InterruptedException.
     */
    public AdLoadStatus load(
            final Activity activity,
            final NavidAdConfig.AdUnitConfig placementConfig,
            final List<AdAdapter> adapters,
            final List<LoadingRule> loadingRules,
            final List<AdProvider> sources,
            final AdUnitResultStore reporter,
            final AppServices eventSink,
            final AdRequestContext requestContext
    )
            throws InterruptedException;
}
