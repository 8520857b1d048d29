/*
 * Function0 whose invoke result is chosen by the selector given at construction, exposed as four
 * shared constants. Selector 0 only reads IxbeNiaViewHolder.marker and returns null, 1 returns the
 * default AdjustableBanner, and 2 builds a new AdFailure on every call. Any other value, not only
 * 3, returns the slf4j logger named navidad.
 */
package app.ixbenia.holder;

import com.ixtenix.felis.inventory.banner.AdjustableBanner;

import kotlin.jvm.functions.Function0;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import lazyvalue.Lazy;
import loggers.LoggerDefaults;

public final class ProviderFunction implements Function0 {
    public final int selector;
    public static final ProviderFunction MARKER_PROVIDER = new ProviderFunction(0);
    public static final ProviderFunction BANNER_PROVIDER = new ProviderFunction(1);
    public static final ProviderFunction AD_ERROR_PROVIDER = new ProviderFunction(2);
    public static final ProviderFunction LOGGER_PROVIDER = new ProviderFunction(3);

    public ProviderFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: {
                // Touching the marker initializes the view holder class
                Marker marker = IxbeNiaViewHolder.marker;
                return null;
            }
            case 1: {
                return AdjustableBanner.DefaultImpls.getDefault();
            }
            case 2: {
                return new AdFailure(AdFailureReason.AD_INCOMPLETE, "Pangle failed to show ad. No interstitial ad was ready.");
            }
            default: {
                Lazy lazyLogger = LoggerDefaults.lazyValue;
                return LoggerFactory.getLogger("navidad");
            }
        }
    }
}
