/*
 * Mirrors the response as a tree of mutable public fields, where each nested static class stands
 * for one JSON object and has only the default constructor. A new instance therefore holds exactly
 * its field initializers. Boxed fields such as Boolean or Integer can be null as well as false or
 * 0, while primitive fields cannot be null; strings initialized to "" and lists created empty keep
 * those values until set. Nothing here validates values, and the domain package has typed
 * counterparts such as ZenvaRio and IxbeNiaConfig.
 */
package com.ixtenix.felis.core.config.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's remote config response as JsonCodec reads it; each field is its JSON key. Missing
 * objects stay null; the lists the parser walks without a check start empty.
 */
public final class RemoteConfigData {
    public Long revision;
    public String uid;
    public List<ExternalApp> externalApps;
    public ServiceDiscovery serviceDiscovery;
    public UserSupport userSupport;
    public DeviceInfo deviceInfo;
    public NativePrivacyPolicyBanner nativePrivacyPolicyBanner;
    public String supportUrl;
    public String helpUrl;
    public String privacyUrl;
    /**
     * Boxed, so an unset age stays distinct from an age of 0.
     */
    public Integer preliminaryAdAge;
    public List<String> tags;
    public Ext ext;
    public Ad ad;
    public String couponCode;
    public Boolean promoEnabled;
    public User user;
    public Boolean userFlag;
    public PrivacyConfiguration privacyConfiguration;
    public String remoteConfigToken;
    public String baseUrl;
    public DebugGrid debugGrid;
    public ConnectivityTest connectivityTest;
    /**
     * Wire form of the play-time rules; the domain PlayInterval holds start and end as Long epoch
     * milliseconds, while Interval here carries both as strings.
     */
    public ZenvaRio zenvaRio;
    public Promo promo;
    public Config7 config7;
    public VideoGallery videoGallery;

    /** The video gallery the app opens when the caller names none. */
    public static final class VideoGallery {
        public String galleryId;
    }

    public static final class ExternalApp {
        public String packageName;
    }

    public static final class ServiceDiscovery {
        public String felisUrl;
        public String configUrl;
        public String revenueUrl;
        public String experimentsUrl;
        public String messagingUrl;
    }

    public static final class UserSupport {
        public String title;
        public String message;
        public Boolean showButton;
    }

    public static final class DeviceInfo {
        public String mode;
        public DisplayObstructions displayObstructions;
        public AnrWatchDog anrWatchDog;
        public Boolean ageGate;
    }

    public static final class DisplayObstructions {
        public String orientation;
        /**
         * Each entry's rect is a single string here, while the domain ObstructionArea holds left,
         * top, right and bottom as ints.
         */
        public List<Obstruction> obstructions = new ArrayList<>();
        public boolean enabled;
    }

    public static final class Obstruction {
        public String rect = "";
        public boolean enabled;
    }

    /**
     * type and timeout are primitives, so they can never be null and start at 0.
     */
    public static final class AnrWatchDog {
        public int type;
        public long timeout;
        public List<Integer> codes;
    }

    public static final class NativePrivacyPolicyBanner {
        public Integer version;
        public String text;
        public String url;
    }

    public static final class Ext {
        public List<Popup> popups;
    }

    public static final class Popup {
        public String type;
        public Long interval;
        public Long timeoutStart;
        public Long timeoutEnd;
        public Long cooldownStart;
        public Long cooldownEnd;
        public Integer limit;
        public List<TransitionData> transitions;
    }

    public static final class Ad {
        public String provider;
        public Long interstitialRefreshInterval;
        public Long rewardedRefreshInterval;
        public Long splashRefreshInterval;
        public AdConfig config;
    }

    public static final class AdConfig {
        public Long interval;
        /**
         * Popup carries its timeout and cooldown bounds as separate start and end fields, whereas
         * AdConfig holds each pair of bounds as a list.
         */
        public List<Long> timeoutRange;
        public List<Long> cooldownRange;
        public Integer limit;
        public List<TransitionData> transitions;
    }

    /**
     * Shared by Popup and AdConfig; each entry names a from and a to value.
     */
    public static final class TransitionData {
        public String from;
        public String to;
    }

    public static final class User {
        public Boolean paying;
        public Boolean subscriber;
        public String segment;
        public UserZenvaRio zenvaRio;
    }

    public static final class UserZenvaRio {
        public String ageGroup;
        public String mode;
    }

    public static final class PrivacyConfiguration {
        /**
         * enabled is primitive and cannot be null, while version is boxed and can be.
         */
        public boolean enabled;
        public Integer version;
    }

    public static final class DebugGrid {
        public boolean enabled;
    }

    public static final class ConnectivityTest {
        public List<String> urls = new ArrayList<>();
    }

    public static final class ZenvaRio {
        public List<AgeGroup> ageGroups = new ArrayList<>();
        public List<Mode> modes;
    }

    public static final class AgeGroup {
        public String type;
        public int minAge;
        public int maxAge;
    }

    public static final class Mode {
        public String name;
        public int lowerLimit;
        public int upperLimit;
        public int resetHour;
        public List<Rule> rules = new ArrayList<>();
    }

    public static final class Rule {
        public String date = "";
        public int maxMinutes;
        public List<Interval> intervals = new ArrayList<>();
    }

    public static final class Interval {
        public String start = "";
        public String end = "";
    }

    public static final class Promo {
        public IxbeNia ixbeNia;
        public Hub hub;
    }

    /**
     * Its seventeen fields share names with the first seventeen parameters of IxbeNiaConfig. Every
     * one here is boxed and can be null, whereas IxbeNiaConfig gives each a default, such as true
     * for adsEnabled.
     */
    public static final class IxbeNia {
        public Boolean adsEnabled;
        public Boolean adsEnabledForPaidUsers;
        public Boolean enabled;
        public List<OfferData> offers;
        public List<ConnectedAppData> connectedApps;
        public List<LayoutSettingData> layoutSettings;
        public Boolean fillerOfferEnabled;
        public Integer viewAnimationTime;
        public Integer fillerOfferWeight;
        public String fillerDemoPackage;
        public Integer fillerOfferUserDays;
        public Integer fillerOfferTransitions;
        public Boolean fillerOfferParentPackageEnabled;
        public Boolean rewardEnabled;
        public Integer rewardAmount;
        public Integer rewardIntervalHours;
        public Integer minSession;
    }

    /**
     * Has the same fourteen fields as the first fourteen Offer parameters; Offer requires a
     * non-null packageName, while here it may be null.
     */
    public static final class OfferData {
        public String id;
        public String imageUrl;
        public String packageName;
        public String offerTitle;
        public String googleAnalyticsId;
        public Integer version;
        public List<String> oss;
        public Integer priority;
        public String downloadAlternativeUrl;
        public String iconAlternativeUrl;
        public String trackingAlternativeUrl;
        public String trackingStopAlternativeUrl;
        public String label;
        public String provider;
    }

    /**
     * Has no autoConnect, which ConnectedApp takes as an optional parameter defaulting to null.
     */
    public static final class ConnectedAppData {
        public String id;
        public String name;
        public String deeplink;
        public Boolean expired;
    }

    /**
     * unitType and priorityPlans are plain strings here, while the domain LayoutSetting holds them
     * as LayoutUnitType and PriorityPlan enums.
     */
    public static final class LayoutSettingData {
        public String unitType = "";
        public List<String> priorityPlans = new ArrayList<>();
        public Long refreshInterval;
    }

    public static final class Hub {
        public WelcomeScreen welcomeScreen;
        /**
         * Declared as Object, so no shape is modeled for it here.
         */
        public Object hubSettings;
    }

    public static final class WelcomeScreen {
        public boolean enabled;
        public List<Icon> icons;
    }

    public static final class Icon {
        public String appName;
        public String description;
        public String playStoreUrl;
        public String iconUrl;
        public String appPackage;
        public String primaryColor;
    }

    public static final class Config7 {
        public Icons icons;
    }

    public static final class Icons {
        public Boolean changeIconOptionEnabled;
        public String iconName;
    }
}
