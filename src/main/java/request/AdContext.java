package request;

import ad.adapters.IbaStatus;
import app.ads.model.AgeCheckState;

/**
 * What an adapter knows about one ad request, built by the adapter just before its filters run
 * (app.filter.AdapterFilter.isBlocked reads it). Each adapter fills the fields it has; the rest
 * keep their defaults.
 */
public class AdContext {
    public String providerId;
    public String networkName;
    public String adUnitId;
    public IbaStatus adNetwork;
    public IbaStatus ibaMode;
    public AgeCheckState analytics;
    public int width;
    public int height;
    public int format;
    public int version;
    public int adType;
    public int layout;
    public int adCount;
    public int requestCount;
    public int maxCap;
    public int position;
    public int index;
    public int offset;
    public int retryCount;
    public boolean enabled;
    public boolean cached;
    public boolean test;
    public boolean bidding;
    public boolean isFullScreen;
    public boolean isRewarded;
    public boolean hasVideo;
    public boolean preloaded;
    public Double bidPrice;
    public Double ecpm;
    /** The adapter's load timeout (ms). */
    public Long adLoadTimeout;
    /** How many times the request is tried (the Mintegral HB adapters: once). */
    public int loadTrials;
    /** The request is served server to server (the Mintegral HB adapters' are). */
    public boolean isServerToServer;
    /** Loads so far and the cap on them (app.filter.LoadCapFilter; 0 = none). */
    public int loadCount;
    public int loadCap;
    /** Results of this unit already stored, and how many may be (app.filter.StorageFilter). */
    public int storedCount;
    public int storageLimit;
    /** The network SDK is started, and whether it was started with IBA on (app.filter.SdkStateFilter). */
    public boolean adapterInitialized;
    public boolean adapterIba;
    /** The adapter tracks its events, and IBA is on in its configuration (the external adapters). */
    public boolean trackEvents;
    public boolean ibaEnabled;
    /**
     * The Smaato adapters' names (app/smaato): the interstitial's IBA state, priority, bidding and RTB
     * flags; the rewarded ones' size, index, mute and test flags.
     */
    public IbaStatus network;
    public int priority;
    public boolean isBidding;
    public boolean isRtb;
    public int adWidth;
    public int adHeight;
    public int adIndex;
    public boolean isMuted;
    public boolean isTestMode;
}
