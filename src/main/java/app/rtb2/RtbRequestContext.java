/*
 * Carries the per-request inputs of an RTB bid request. These are the metadata and app-info
 * services taken from AppServices, the network id, the consent flag, extras, the bid floor and an
 * extended-formats switch read once from the current config. The other two constructors funnel
 * into the first one, which reads everything from AppServices, and then add an auction id and
 * token or a priority. RtbRequestEnricher reads these fields and calls getDoNotTrack,
 * buildNetworkConsent, getAppVersion and appendValue while building a request, so the metadata
 * source must be set before enrich runs.
 */
package app.rtb2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

import ads.execution.TypeNameRegistry;
import ads.model.AppInfoProvider;
import ads.model.MetadataSource;
import app.ads.model.ConsentRegion;
import app.ads.model.SettingsEntry;
import app.ads.overlay.AppServices;
import ads.markers.LoggerProvider;

public class RtbRequestContext {

    public MetadataSource metadataSource;
    public AppInfoProvider advertisingService;
    public String networkId;
    public boolean consentGiven;
    public Map<String, Object> extras;
    public Double bidFloor;
    public boolean extendedFormats;

    public RtbRequestContext(AppServices appServices, String networkId,
                             boolean consentGiven, Map<String, Object> extras, Double bidFloor) {
        this.metadataSource = appServices.persistenceService;
        this.advertisingService = appServices.legislationService;
        this.networkId = networkId;
        this.consentGiven = consentGiven;
        this.extras = extras;
        this.bidFloor = bidFloor;
        // extendedFormats is false when there is no valid config, and otherwise takes the config's
        // own flag.
        this.extendedFormats = appServices.appContextService.getValidConfig() != null &&
                appServices.appContextService.getValidConfig().settings.extendedFormatsEnabled;

        TypeNameRegistry registry = TypeNameRegistry.INSTANCE;
    }

    /** The auction the request is made for, and the token of the previous bid (the RTB adapters of app/ads/adapters). */
    public Long auctionId;
    public String token;
    /** The priority of the adapter the request is made for (app/ads/rtb/RtbInterstitialAdapter). */
    public int priority;

    public RtbRequestContext(AppServices appServices, String networkId, boolean consentGiven, Long auctionId, String token) {
        // Extras and bid floor are null on this path, so an impression built from such a context
        // carries neither ext nor floor.
        this(appServices, networkId, consentGiven, (Map<String, Object>) null, null);
        this.auctionId = auctionId;
        this.token = token;
    }

    @SuppressWarnings("unchecked")
    public RtbRequestContext(AppServices appServices, String networkId, int priority, Map<String, ?> extras, Double bidFloor) {
        // Consent is false on this path, so getDoNotTrack returns 1 and buildNetworkConsent maps
        // every bidder to 0.
        this(appServices, networkId, false, (Map<String, Object>) extras, bidFloor);
        this.priority = priority;
    }

    /** The app's platform details (installed apps) as the DSP bidder (app/ads/adapters/RtbBidder) reads them. */
    public AppInfoProvider getPlatformInformationProvider() {
        return advertisingService;
    }

    /**
     * What goes with a won bid to its renderer: the app's version name (the renderer's
     * appVersionName); null when the package is not found.
     */
    public String buildExtras(Context context) {
        return getAppVersion(context);
    }

    /**
     * Returns a new array one element longer with the value at the end, leaving the input
     * unchanged. For example, {3, 5} with 6 gives {3, 5, 6}. A null input throws
     * NullPointerException.
     */
    public final int[] appendValue(final int[] values, int appendVale) {

        int[] result = new int[values.length + 1];
        System.arraycopy(values, 0, result, 0, values.length);
        result[result.length - 1] = appendVale;
        return result;
    }

    /**
     * Reads the version name of the app's own package. A missing package or a null package info
     * both give null, and the exception is not rethrown.
     */
    public String getAppVersion(Context context) {
        String appVer = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                appVer = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger logger = LoggerProvider.getLogger();
            e.getMessage();
            Objects.requireNonNull(logger);
        }
        return appVer;
    }

    public Map<String, Integer> buildNetworkConsent(final ConsentRegion regionCode, final Map<String, RtbBidderPayload> bidContainer) {
        // Compares by identity, so the map is built only when the stored region is the requested
        // one. Otherwise the method returns null.
        if (metadataSource.getNetworkMeta() == regionCode) {
            Map<String, Integer> consent = new HashMap<>();
            for (Map.Entry<String, RtbBidderPayload> entry1 : bidContainer.entrySet()) {
                SettingsEntry dataItem = metadataSource.getFormat(entry1.getValue().getNetworkId());

                // A network gets 1 only when consent was given and its format entry is enabled,
                // else 0. Bidders sharing a network id collapse into one key holding the last
                // value written.
                Integer notInt = (consentGiven && dataItem.enabled) ? 1 : 0;
                consent.put(entry1.getValue().getNetworkId(), notInt);
            }
            return consent;
        }
        return null;
    }

    public int getDoNotTrack() {
        // Fails fast without a metadata source, since the format lookup below needs one.
        if (metadataSource == null) {
            throw new IllegalStateException();
        }
        SettingsEntry dataItem = metadataSource.getFormat(networkId);
        // This is the inverse of the consent-map value: 0 when consent is given and the format is
        // enabled, otherwise 1. A null format entry for the network id throws
        // NullPointerException.
        int notInt = (consentGiven && dataItem.enabled) ? 0 : 1;
        return notInt;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
