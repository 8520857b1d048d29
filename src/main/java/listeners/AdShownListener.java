package listeners;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.Map;

/** Told which provider's ad was shown for an ad unit, with the adapter's extra parameters. */
public interface AdShownListener {
    void onAdShown(AdUnits adUnits, String adProviderId, Map<String, String> extraParameters);
}
