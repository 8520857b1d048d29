/*
 * Fills a bid request with the fields every RTB call shares: test flag, time limit, a fresh id,
 * device, app, header-bidding extension, one impression, regulations, user and, with open
 * measurement, source. enrich writes each section into the wrapper's request from the context, the
 * Android environment, the adapter payload and stored IAB preference strings. It then hands the
 * same wrapper to each step in bidderPayloads in list order, so those steps see, and may
 * overwrite, everything set here. The four-argument constructor builds the shared part used ahead
 * of the DSP bidder, with no bidders and a 0 by 0 banner.
 */
package app.rtb2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableMap;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Banner;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BannerFormat;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Impression;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.Video;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ads.execution.TypeNameRegistry;
import ads.format.AdRequestType;
import ads.rtb.Dimensions;
import ads.model.AdType;
import app.ads.model.AgeCheckState;
import app.ads.model.ConsentRegion;
import app.ads.model.SettingsEntry;
import app.rtb.AppRequest;
import app.rtb.BidRequestWrapper;
import app.rtb.DeviceRequest;
import app.rtb.HeaderBiddingExtension;
import app.rtb.UserRequest;
import androidx.preference.PreferenceManager;

public class RtbRequestEnricher implements RtbRequestStep {

    public boolean testMode;
    public RtbRequestContext requestContext;
    public RtbAdapterPayload adapterPayload;
    /**
     * These steps run after this one has filled the request, and each receives the same wrapper
     * and timeout.
     */
    public List<RtbRequestStep> bidderPayloads;
    public String placementId;
    public Context appContext;
    public AdType adType;
    public Dimensions adSize;
    public AdRequestType deviceInfoProvider;

    public RtbRequestEnricher(final boolean testMode,
                              final RtbRequestContext requestContext,
                              final Context appContext,
                              final RtbAdapterPayload adapterPayload,
                              final Dimensions adSize,
                              final AdType adType,
                              final List<RtbRequestStep> bidderPayloads,
                              final String placementId,
                              final AdRequestType deviceInfoProvider) {
        this.testMode = testMode;
        this.requestContext = requestContext;
        this.appContext = appContext;
        this.adapterPayload = adapterPayload;
        this.adSize = adSize;
        this.adType = adType;
        this.placementId = placementId;
        this.bidderPayloads = bidderPayloads;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /** Whether the request is the first step of a two-step auction (RtbBidder); nothing reads it yet. */
    public boolean twoStepAuction;

    /**
     * The form the DSP bidder (app/ads/adapters/RtbBidder) builds: the shared fields over a payload
     * of no bidders and one banner impression of no size, which the bidder then extends. The
     * extras are the request context's (the bidder passes its getExtras()).
     */
    public RtbRequestEnricher(final Context appContext,
                              final Map<String, Object> extras,
                              final boolean twoStepAuction,
                              final RtbRequestContext requestContext) {
        this(false, requestContext, appContext, new RtbAdapterPayload(), new Dimensions(0, 0), AdType.BANNER,
                new ArrayList<>(), null, AdRequestType.S2S);
        // Replaces the payload's bidders with an empty map. Both consent maps built in enrich are
        // then empty when the region matches and null otherwise.
        this.adapterPayload.setBidders(new HashMap<>());
        this.twoStepAuction = twoStepAuction;
    }

    @Override
    @NonNull
    public BidRequestWrapper enrich(final BidRequestWrapper bidRequest,
                                    final Long timeoutNetwork) {

        // Only ever sets the test flag; with testMode false the request keeps whatever test value
        // it already had.
        if (testMode) {
            bidRequest.request.setTest(1);
        }

        // The exchange time limit is fixed at 1500 ms regardless of timeoutNetwork, which goes
        // only into the extension.
        bidRequest.request.setMaxExchangeTimeMillis(1500);

        // A new random UUID is set on each call, so enriching the same wrapper twice gives it a
        // new id.
        bidRequest.request.setId(UUID.randomUUID().toString());

        int widthDP;
        int height;
        int xdpi;
        String manufacturer;
        String model;
        String packageName;
        String advertisingId;
        String hardware;
        String language;
        String osVersion;
        String userAgent;
        int deviceType;
        int isLimitedAdTrackingEnabled;
        int connectionType;
        String sessionId;

        // Masks out the screen-size class and treats large and extra-large as tablets: deviceType
        // is 5 for those and 4 for small and normal screens.
        boolean isTablet = (appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        deviceType = isTablet ? 5 : 4;
        // Both fields take the same value. Each call throws IllegalStateException when the context
        // has no metadata source, so that check runs before anything else on the device is read.
        int doNotTrack = requestContext.getDoNotTrack();
        isLimitedAdTrackingEnabled = requestContext.getDoNotTrack();
        // Width and height are raw pixels from the display metrics, and xdpi is truncated to an
        // int, e.g. 420.5 becomes 420.
        widthDP = appContext.getResources().getDisplayMetrics().widthPixels;
        height = appContext.getResources().getDisplayMetrics().heightPixels;
        xdpi = (int) appContext.getResources().getDisplayMetrics().xdpi;
        hardware = Build.HARDWARE;
        // The advertising id is only sent when the services are present and tracking is allowed
        if (requestContext.advertisingService != null && requestContext.metadataSource != null
                && requestContext.networkId != null && requestContext.metadataSource.isEnabled()) {
            advertisingId = requestContext.advertisingService.getAdvertisingId();
        } else {
            // Any missing piece, or tracking that is not enabled, sends an empty string rather
            // than null.
            advertisingId = "";
        }
        language = Locale.getDefault().getLanguage();
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        userAgent = WebSettings.getDefaultUserAgent(appContext);
        NetworkInfo activeNetwork = ((ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the switch sees the empty string and lands in the default. MOBILE
        // gives 3, WIFI gives 2 and anything else gives 0.
        switch (activeNetwork != null ? activeNetwork.getTypeName() : "") {
            case "MOBILE":
                connectionType = 3;
                break;
            case "WIFI":
                connectionType = 2;
                break;
            default:
                connectionType = 0;
                break;
        }

        // enrich requires advertisingService to be non-null from here on; the earlier check
        // decides only the advertising id.
        sessionId = requestContext.advertisingService.getSessionId();

        bidRequest.request.setDevice(new DeviceRequest(bidRequest,
                "Android",
                advertisingId,
                hardware,
                height,
                widthDP,
                xdpi,
                1,
                connectionType,
                language,
                doNotTrack,
                isLimitedAdTrackingEnabled,
                userAgent,
                deviceType,
                sessionId,
                osVersion,
                model,
                manufacturer));

        packageName = appContext.getPackageName();
        // Bundle id is the package name with its segments in reverse order
        List<String> items = Arrays.asList(appContext.getPackageName().split("\\."));
        // Reverses the list in place, which the Arrays.asList view allows because reversing only
        // sets elements. For example, com.example.game becomes game.example.com.
        Collections.reverse(items);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            String str = items.get(i);
            sb.append(str);
            if (i < items.size() - 1) {
                sb.append(".");
            }
        }
        String bundleId = sb.toString();
        ApplicationInfo applicationInfo = appContext.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a resource, so the non-localized label is used. A
        // null nonLocalizedLabel in that case throws NullPointerException.
        String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : appContext.getString(stringId);
        String appVersion = requestContext.getAppVersion(appContext);

        // The publisher name and domain are fixed strings, and appVersion is null when the package
        // lookup failed.
        bidRequest.request.setApp(new AppRequest(bidRequest,
                packageName,
                bundleId,
                appName,
                "ExampleStudio",
                "examplestudio.example",
                appVersion));

        // A null category list is replaced by an empty one, so the extension always carries a
        // list.
        List<String> categories = requestContext.advertisingService.getCategories();
        if (categories == null) {
            categories = new ArrayList<>();
        }
        String localUserId = requestContext.advertisingService.getUserId();
        String inventoryId = appContext.getPackageName();
        String extSourceVersion = "4.9.1";
        // Each map is null unless the stored consent region is that region. When it is, the map
        // gives every bidder's network id a 1 or a 0.
        Map<String, Integer> gdprConsent = requestContext.buildNetworkConsent(ConsentRegion.GDPR, adapterPayload.getBidders());
        Map<String, Integer> lgpdConsent = requestContext.buildNetworkConsent(ConsentRegion.LGPD, adapterPayload.getBidders());
        Map<String, Object> extBidRequest = new HashMap<>();
        // The whole header-bidding extension sits under a single key, and timeoutNetwork travels
        // only here.
        extBidRequest.put("o7hb", new HeaderBiddingExtension(bidRequest, categories, localUserId,
                inventoryId, "Android", extSourceVersion, gdprConsent, lgpdConsent, timeoutNetwork));
        TypeNameRegistry registry = TypeNameRegistry.INSTANCE;

        bidRequest.request.setExtension(extBidRequest);

        Dimensions dimension = this.adSize;

        int ordinal = adType.ordinal();
        // metaSecure is 1 only for the ad types with ordinals 1 and 2. The banner's top-frame flag
        // below is its negation, so reordering AdType changes both values.
        int metaSecure = ordinal == 1 || ordinal == 2 ? 1 : 0;
        Video video = null;
        Banner banner = null;

        // For example, package com.example.game with a BANNER type gives
        // com.example.game_banner_Android.
        String network = appContext.getPackageName() + "_" + adType.name().toLowerCase(Locale.ENGLISH) + "_Android";

        boolean omEnabled = Boolean.TRUE.equals(adapterPayload.isOmEnabled());
        // The base list gets 6 added when extended formats are on and 7 when open measurement is
        // on. With both on it is {3, 5, 6, 7}.
        int[] bannerApi = {3, 5};
        if (requestContext.extendedFormats) {
            bannerApi = requestContext.appendValue(bannerApi, 6);
        }
        if (omEnabled) {
            bannerApi = requestContext.appendValue(bannerApi, 7);
        }

        List<String> videoMime = Arrays.asList("video/mp4");

        int[] videoProtocols = {1, 4, 2, 5};
        // With extended formats on, the list grows to {1, 4, 2, 5, 3, 6, 7, 8}, and the append
        // order is the order sent.
        if (requestContext.extendedFormats) {
            videoProtocols = requestContext.appendValue(videoProtocols, 3);
            videoProtocols = requestContext.appendValue(videoProtocols, 6);
            videoProtocols = requestContext.appendValue(videoProtocols, 7);
            videoProtocols = requestContext.appendValue(videoProtocols, 8);
        }

        // Recomputed from the payload with the same result as before. The video API list follows
        // the banner rules, e.g. only extended formats on gives {3, 5, 6}.
        omEnabled = Boolean.TRUE.equals(adapterPayload.isOmEnabled());
        int[] videoApi = {3, 5};
        if (requestContext.extendedFormats) {
            videoApi = requestContext.appendValue(videoApi, 6);
        }
        if (omEnabled) {
            videoApi = requestContext.appendValue(videoApi, 7);
        }

        // Both values come straight from the context and may be null, as with a context built by
        // the auction-id constructor.
        Map<String, Object> impressionExt = requestContext.getExtras();
        Double bidFloor = requestContext.bidFloor;

        boolean secure = adType != AdType.REWARDED;

        List<RtbRequestImpressionTypes> bidRequestImprTypes = adapterPayload.getRequestImpressionTypes();
        AdType adType = this.adType;

        // When the payload gives no types, a rewarded ad asks for video only and every other type
        // asks for a banner only. A payload listing both types puts banner and video into the same
        // impression.
        if (bidRequestImprTypes == null) {
            bidRequestImprTypes = new ArrayList<>(1);
            if (adType == AdType.REWARDED) {
                bidRequestImprTypes.add(RtbRequestImpressionTypes.VIDEO);

            } else {
                bidRequestImprTypes.add(RtbRequestImpressionTypes.BANNER);
            }
        }

        if (bidRequestImprTypes.contains(RtbRequestImpressionTypes.BANNER)) {
            ArrayList<BannerFormat> format = new ArrayList<>();
            // The single format equals the ad size, which the four-argument constructor makes 0 by
            // 0 for the bidder to extend.
            format.add(new BannerFormat(dimension.width, dimension.height));

            boolean topFrame = metaSecure != 1;

            banner = new Banner(format, dimension.width, dimension.height, bannerApi, 1, topFrame);
        }

        if (bidRequestImprTypes.contains(RtbRequestImpressionTypes.VIDEO)) {
            // rewarded is 1 for every ad type except REWARDED, for which it is null.
            Integer rewarded = secure ? 1 : null;

            video = new Video(videoMime,
                    videoProtocols,
                    dimension.width,
                    dimension.height,
                    videoApi,
                    7,
                    rewarded);
        }

        ArrayList<Impression> impression = new ArrayList<>();
        // Exactly one impression, with id "1", is sent, and any section that was not requested
        // stays null.
        impression.add(new Impression("1",
                banner,
                video,
                network,
                metaSecure,
                bidFloor,
                impressionExt));

        bidRequest.request.setImpressions(impression);

        // A null region makes the switch below throw NullPointerException. Regions other than GDPR
        // and LGPD add no flag to ext.
        ConsentRegion region = requestContext.metadataSource.getNetworkMeta();
        int ageTest = requestContext.metadataSource.getCreativeMeta() == AgeCheckState.PASSED ? 1 : 0;
        String usPrivacy = PreferenceManager.getDefaultSharedPreferences(appContext).getString("IABUSPrivacy_String", null);

        Map<String, Object> regulationsObj = new HashMap<>();
        Map<String, Object> regulationsExtObj = new HashMap<>();

        switch (region) {
            case GDPR:
                regulationsExtObj.put(ConsentRegion.GDPR.name().toLowerCase(Locale.ROOT), 1);
                break;
            case LGPD:
                regulationsExtObj.put(ConsentRegion.LGPD.name().toLowerCase(Locale.ROOT), 1);
                break;
        }
        // This is 1 XOR ageTest: a passed age check sends 0 and every other state sends 1.
        regulationsObj.put(ConsentRegion.COPPA.name().toLowerCase(Locale.ROOT), 0x1 ^ ageTest);
        if (usPrivacy != null) {
            regulationsExtObj.put("us_privacy", usPrivacy);
        }
        // ext is added only when it holds a region flag or a US privacy string.
        if (!regulationsExtObj.isEmpty()) {
            regulationsObj.put("ext", regulationsExtObj);
        }

        bidRequest.request.setRegulations(regulationsObj);

        Integer bidW = null;
        boolean sharingAllowed = Boolean.TRUE.equals(adapterPayload.isDataSharingAllowed());
        // Birth year goes out only when data sharing is allowed, consent is given and the
        // network's format is enabled. A value of 0 or less becomes null, so 0 is dropped while
        // 1990 is sent.
        if (sharingAllowed) {

            SettingsEntry cursor;
            cursor = requestContext.metadataSource.getFormat(requestContext.networkId);
            if (requestContext.consentGiven && cursor.enabled) {

                bidW = requestContext.metadataSource.getFormatMeta(requestContext.networkId).birthYear;
                bidW = bidW > 0 ? bidW : null;
            }
        }

        String gender = null;

        if (Boolean.TRUE.equals(adapterPayload.isDataSharingAllowed())) {
            SettingsEntry cursor;
            cursor = requestContext.metadataSource.getFormat(requestContext.networkId);

            if (requestContext.consentGiven && cursor.enabled) {

                // Gender is normalised to upper-case M, F or O, ignoring case; anything else, e.g.
                // "male", leaves it null.
                String rawGender = requestContext.metadataSource.getFormatMeta(requestContext.networkId).name;
                if (rawGender != null) {
                    if (rawGender.equalsIgnoreCase("M")) {
                        gender = "M";
                    } else if (rawGender.equalsIgnoreCase("F")) {
                        gender = "F";
                    } else if (rawGender.equalsIgnoreCase("O")) {
                        gender = "O";
                    }
                }
            }
        }

        // The stored IAB consent string, when present, is sent as the user's consent extension;
        // otherwise userExt stays empty.
        String tcString = PreferenceManager.getDefaultSharedPreferences(appContext).getString("IABTCF_TCString", null);

        Map<String, Object> userExt = new HashMap<>();

        if (tcString != null) {
            userExt.put("consent", tcString);
        }

        bidRequest.request.setUser(new UserRequest(bidRequest, bidW, gender, userExt));

        omEnabled = Boolean.TRUE.equals(adapterPayload.isOmEnabled());
        // The version is read even when open measurement is off. The source is set only when it is
        // on, so a request without it keeps any source it already had.
        String omPartnerVer = requestContext.getAppVersion(appContext);
        if (omEnabled) {
            Map<String, Object> sExt = new HashMap<>();
            sExt.put("ext", ImmutableMap.of("omidpn", "ExampleStudio", "omidpv", omPartnerVer));
            bidRequest.request.setSource(sExt);
        }

        // Runs the extra steps last and in list order. A later step therefore overrides an earlier
        // one, and all of them override the fields set above.
        for (RtbRequestStep payload : bidderPayloads) {
            payload.enrich(bidRequest, timeoutNetwork);
        }

        return bidRequest;
    }

    /**
     * Builds the string map that goes with a won bid. Null extras give an empty map, a null
     * auction id becomes an empty string, and the price is turned into text with String.valueOf.
     * hb_bidder is cast to String, so a non-string value throws ClassCastException.
     */
    public final Map<String, String> buildBidExtras(final Map<String, Object> extras,
                                                    final RtbResponseBody.SeatBid.Bid bidData, final String auctionId) {

        final Map<String, String> bidExras = new HashMap<>();

        if (extras == null) {
            return bidExras;
        }

        bidExras.put("auctionId", auctionId != null ? auctionId : "");
        bidExras.put("winningBid", String.valueOf(bidData.getPrice()));

        if (extras.containsKey("hb_bidder")) {
            bidExras.put("revenuePartner", (String) extras.get("hb_bidder"));
        }

        return bidExras;
    }
}
