/*
 * Turns ad-adapter lifecycle callbacks into analytics events, each built from the adapter's
 * AuctionRecord plus EventPayloadBuilder's shared instance and dispatched through the host's
 * analyticsService. Most callbacks first check a boolean flag and then set it, so their event goes
 * out at most once until resetFlags clears that flag; the constructor and onDestroy call
 * resetFlags. Several callbacks also forward to the AdFormatInfo given through setListener. The
 * failed-to-show and closed callbacks instead hand the adapter to the AdConfig given through
 * setAdConfig, reading it under the lock. getBidId and handleNoConnection are shared helpers: one
 * reads RTB bid ids, the other makes sure a lost connection is reported only once per request.
 */
package ads.callbacks2;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.AdapterFilters;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData;
import com.ixtenix.inventory.navidad.core.events.types.AdInfoKt;

import ad.adapters.AdCallbackParams;
import ad.adapters.AdFormatInfo;
import ad.adapters.AdConfig;
import ad.adapters.BaseAdAdapter;

import analytics.EventPayloadBuilder;

import app.ads.overlay.AppServices;

import ads.config.ReflectionEventBridge;

import ads.model.AdEventListener;

import app.event.AdClickedEvent;
import app.event.AdDismissedEvent;
import events.AdFinishedEvent;
import app.event.AdLoadFailedEvent;
import app.event.AdRequestFilteredEvent;
import app.event.AdRequestedEvent;
import app.event.AdShownCallbackEvent;
import app.event.AdShownEvent;
import app.event.HbLoaderLoadFailedEvent;
import app.event.HbLoaderLoadedEvent;
import app.event.HbLoaderRequestFilteredEvent;
import app.event.HbLoaderRequestedEvent;

import filter.AdFilter;

import formats.ManagedAdFormat;

import listeners.AdShownListener;

import ads.markers.AdMarkerType;
import ads.markers.LoggerProvider;

import ads.preload.BaseAdProvider;

import io.AdRequestInfo;

import app.ads.result.AdError2;
import app.ads.result.AdFailure;

import app.ads.rtb.RtbBidderSource;

import selection.AuctionRecord;

import ads.model.AdType;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AdEventTracker implements AdLoadCallbacks {
    /**
     * Supplies analyticsService, which receives every dispatched event, and is passed to
     * AdInfoKt.dispatchWithWait.
     */
    public AppServices host;
    /**
     * Held only around reads and writes of delegate in onAdFailedToShow, onAdClosed and onDestroy,
     * and around the logging in onAdLoaded and onAdError; the flag checks elsewhere take no lock.
     */
    public Lock lock = new ReentrantLock();
    /**
     * Set by whichever of onAdLoaded, onExtrasReceived or onBidExpired passes its guard first;
     * once true, all three return early without dispatching, and isAdLoaded reports it.
     */
    public boolean adLoaded;
    /**
     * Shared guard of onBidFailed, onAdRequestFailed and onAdError: the first of them to run sets
     * it and the others then return without dispatching.
     */
    public boolean clicked;
    /**
     * Guard of onAdRewarded, which sends AdShownEvent; also passed in the second position of
     * saveDebugFilterMode.
     */
    public boolean shown;
    /**
     * Guard of onAdClicked, limiting AdClickedEvent from clicks to one.
     */
    public boolean clickTracked;
    /**
     * Guard of onAdCompleted, limiting the dismissal event and notifyCompleted to one.
     */
    public boolean closed;
    /**
     * Guard of onAdLoadFailed, limiting AdFinishedEvent and notifyLoadFailed to one.
     */
    public boolean finished;
    public boolean pending;
    /**
     * Guard of onAdImpression.
     */
    public boolean reportedState;
    /**
     * Guard of onAdExpired; resetFlags does not clear it.
     */
    public boolean rewarded;
    /**
     * Set at the end of every onAdShown call; while true, onAdShown returns early for an adapter
     * that is not expired.
     */
    public boolean started;
    /**
     * Receives notifyShown, notifyCompleted and notifyLoadFailed. While null, onAdShown,
     * onAdCompleted, onAdRewarded, onAdLoadFailed and onAdExpired only log and skip their events,
     * though they still set their flags.
     */
    public AdFormatInfo listener;
    public boolean pendingFlag;
    /**
     * Cast to BaseAdProvider in onAdFailedToShow and onAdClosed, so it must be one when set;
     * onDestroy clears it under the lock.
     */
    public AdConfig delegate;
    /**
     * Set when onAdShown dispatches for an expired adapter. While started is false, a further
     * expired show then sends no event. resetFlags does not clear it.
     */
    public boolean impressionSent;

    /**
     * listener and delegate stay null until setListener and setAdConfig are called, so any
     * callback that needs them skips that part until then.
     */
    public AdEventTracker(AppServices appServices) {
        this.host = appServices;
        resetFlags();
    }

    /**
     * Clears delegate and the flags under the lock, so the clear waits for any onAdFailedToShow or
     * onAdClosed call that is in progress. listener is dropped afterwards, outside the lock.
     */
    @Override
    public void onDestroy() {
        LoggerProvider.getLogger();
        lock.lock();
        try {
            this.delegate = null;
            resetFlags();
        } finally {
            lock.unlock();
        }
        this.listener = null;
    }

    /**
     * Sends AdRequestedEvent on every call that has an AuctionRecord; no flag is checked, so
     * repeated calls send repeated events.
     */
    @Override
    public void onBidReady(AdAdapter adAdapter, AdCallbackParams params) {
        String adUnitId = adAdapter.getAdUnitId();
        LoggerProvider.getLogger();
        AuctionRecord adRequest = adAdapter.getAdRequest();
        if (adRequest == null) {
            return;
        }
        adRequest.getStartedAt();
        // Both ids come from the first RTB bid through getBidId; either may be null when no bid
        // carries it.
        String creativeId = getBidId(Boolean.TRUE, adAdapter);
        String campaignId = getBidId(Boolean.FALSE, adAdapter);
        AdEventListener adEventListener = this.host.analyticsService;
        AdUnits adUnits = adRequest.adUnits;
        Long bidderTimeout = adRequest.getBidderTimeout();
        int selectorIndex = adRequest.selectorIndex;
        String selectionName = adRequest.selectionName;
        Long requestId = adRequest.requestId;
        Boolean hasRevenuePartner;
        // hasRevenuePartner has three states: null when params or its revenuePartner is null,
        // false when revenuePartner is empty, and true otherwise.
        if (params != null && params.revenuePartner != null) {
            hasRevenuePartner = !params.revenuePartner.isEmpty();
        } else {
            hasRevenuePartner = null;
        }
        String revenuePartner;
        if (params == null) {
            revenuePartner = null;
        } else {
            revenuePartner = params.revenuePartner;
        }
        Double kvtT;
        if (params == null) {
            kvtT = null;
        } else {
            kvtT = params.kvtT;
        }
        EventPayloadBuilder instance = EventPayloadBuilder.getInstance();
        Double score;
        if (params == null) {
            score = null;
        } else {
            score = params.score;
        }
        Double adjustedScoreFactor = null;
        if (params != null) {
            adjustedScoreFactor = params.adjustedScoreFactor;
        }
        adEventListener.dispatch(new AdRequestedEvent(adUnits, adUnitId, bidderTimeout, selectorIndex, selectionName, requestId, hasRevenuePartner, revenuePartner, kvtT, instance, creativeId, campaignId, score, adjustedScoreFactor));
    }

    /**
     * Reports a failed bid as AdLoadFailedEvent, but only when no earlier onBidFailed,
     * onAdRequestFailed or onAdError call has set clicked.
     */
    @Override
    public void onBidFailed(AdAdapter adAdapter, AdError2 adError, AdCallbackParams params) {
        String adUnitId = adAdapter.getAdUnitId();
        LoggerProvider.getLogger();
        AuctionRecord adRequest = adAdapter.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (this.clicked) {
            LoggerProvider.getLogger();
            return;
        }
        this.clicked = true;
        AdEventListener adEventListener = this.host.analyticsService;
        AdUnits adUnits = adRequest.adUnits;
        Long bidderTimeout = adRequest.getBidderTimeout();
        int selectorIndex = adRequest.selectorIndex;
        String codeMessage = adError.code.value;
        String selectionName = adRequest.selectionName;
        Long requestId = adRequest.requestId;
        // Elapsed time from start to request; for example, startedAt 1000 and requestedAt 1250
        // give 250.
        Long loadTime = adRequest.getRequestedAt() - adRequest.getStartedAt();
        Double kvtT = null;
        if (params != null) {
            kvtT = params.kvtT;
        }
        EventPayloadBuilder instance = EventPayloadBuilder.getInstance();
        String message = adError.message;
        String debugMessage = adError.debugMessage;
        String debugInfo = adError.debugInfo;
        String revenuePartner = null;
        // revenuePartner, creativeId and campaignId are read from the record's bidParams map, not
        // from params; a value there that is not a String throws ClassCastException at the cast.
        if (adRequest.bidParams != null) {
            revenuePartner = (String) adRequest.bidParams.get("revenuePartner");
        }
        String creativeId = null;
        if (adRequest.bidParams != null) {
            creativeId = (String) adRequest.bidParams.get("creativeId");
        }
        String campaignId = null;
        if (adRequest.bidParams != null) {
            campaignId = (String) adRequest.bidParams.get("campaignId");
        }
        String creativeType = null;
        if (params != null) {
            creativeType = params.creativeType;
        }
        adEventListener.dispatch(new AdLoadFailedEvent(adUnits, adUnitId, bidderTimeout, selectorIndex, codeMessage, selectionName, requestId, loadTime, kvtT, instance, message, debugMessage, debugInfo, revenuePartner, creativeId, campaignId, creativeType));
    }

    /**
     * Reports the show through AdClickedEvent with the paused-time delta, then tells the listener.
     */
    @Override
    public void onAdShown(BaseAdAdapter baseAdAdapter) {
        String adUnitName = baseAdAdapter.adUnitName;
        LoggerProvider.getLogger();
        // Passes the current flags for debugging, with the started position forced to true because
        // this call ends by setting started.
        baseAdAdapter.saveDebugFilterMode(this.adLoaded, this.shown, this.rewarded, true, this.closed);
        // A repeat show of a non-expired adapter stops here. An expired adapter gets past this
        // check even when started is already true.
        if (this.started && !baseAdAdapter.isExpired()) {
            LoggerProvider.getLogger();
            return;
        }
        if (this.listener == null) {
            LoggerProvider.getLogger();
        } else {
            AuctionRecord adInfo = baseAdAdapter.adInfo;
            // Same as !started && (!expired || !impressionSent). A first show of a fresh adapter
            // dispatches; an expired adapter dispatches only while impressionSent is false. A
            // repeat that passed the check above because the adapter expired sends nothing here,
            // since started is true.
            if (!this.started && !baseAdAdapter.isExpired() || !this.started && !this.impressionSent) {
                AdEventListener adEventListener = this.host.analyticsService;
                AdUnits adUnits = adInfo.adUnits;
                Long bidderTimeout = adInfo.getBidderTimeout();
                int selectorIndex = adInfo.selectorIndex;
                String selectionName = adInfo.selectionName;
                Long requestId = adInfo.requestId;
                // pausedAt is stamped on the record only once. For example, with endedAt 5000 and
                // pausedAt stamped at 5300, elapsed is 300, and later dispatches for the same
                // record reuse 5300.
                if (adInfo.pausedAt == 0L) {
                    adInfo.pausedAt = System.currentTimeMillis();
                }
                Long elapsed = adInfo.pausedAt - adInfo.getEndedAt();
                EventPayloadBuilder instance = EventPayloadBuilder.getInstance();
                adEventListener.dispatch(new AdClickedEvent(adUnits, adUnitName, bidderTimeout, selectorIndex, selectionName, requestId, elapsed, instance));
                // Only an expired adapter marks impressionSent, which the condition above uses to
                // block another dispatch for expired adapters.
                if (baseAdAdapter.isExpired()) {
                    this.impressionSent = true;
                }
            }
            // The listener hears of every show that passes the first check, including expired
            // repeats that sent no event.
            this.listener.notifyShown(baseAdAdapter);
        }
        // Set even when listener is null, so a later show of a non-expired adapter returns at the
        // first check.
        this.started = true;
    }

    /**
     * Reports the first completion as AdDismissedEvent and passes it to the listener.
     */
    @Override
    public void onAdCompleted(BaseAdAdapter baseAdAdapter, Boolean completed) {
        String adUnitName = baseAdAdapter.adUnitName;
        LoggerProvider.getLogger();
        // The closed position is forced to true, matching the flag this call sets next.
        baseAdAdapter.saveDebugFilterMode(this.adLoaded, this.shown, this.rewarded, this.started, true);
        if (this.closed) {
            LoggerProvider.getLogger();
            return;
        }
        // Set before the listener check, so a completion that arrives while there is no listener
        // is never reported later.
        this.closed = true;
        if (this.listener == null) {
            LoggerProvider.getLogger();
        } else {
            AuctionRecord adInfo = baseAdAdapter.adInfo;
            // Banner and MREC completions send no dismissal event but still reach notifyCompleted
            // below.
            if (!adInfo.adUnits.getType().equals(AdType.BANNER) && !adInfo.adUnits.getType().equals(AdType.MREC)) {
                AdEventListener adEventListener = this.host.analyticsService;
                AdUnits adUnits = adInfo.adUnits;
                Long bidderTimeout = Long.valueOf(adInfo.getBidderTimeout());
                int selectorIndex = adInfo.selectorIndex;
                String selectionName = adInfo.selectionName;
                Long requestId = Long.valueOf(adInfo.requestId);
                // Elapsed here is loadedAt minus endedAt; for example, loadedAt 9000 and endedAt
                // 8000 give 1000.
                Long elapsed = Long.valueOf(adInfo.getLoadedAt() - adInfo.getEndedAt());
                EventPayloadBuilder instance = EventPayloadBuilder.getInstance();
                adEventListener.dispatch(new AdDismissedEvent(adUnits, adUnitName, bidderTimeout, selectorIndex, selectionName, requestId, elapsed, instance, completed));
            }
            // The event receives completed as passed, possibly null, while the listener receives
            // null mapped to false.
            boolean isCompleted = completed != null && completed.booleanValue();
            this.listener.notifyCompleted(baseAdAdapter, isCompleted);
        }
    }

    /**
     * Hands the failure to the delegate's markFailed under the lock and sends no analytics event;
     * after onDestroy has cleared delegate, nothing happens.
     */
    @Override
    public void onAdFailedToShow(BaseAdAdapter baseAdAdapter, AdError2 adError) {
        this.lock.lock();
        try {
            AdConfig adProviderDelegate = this.delegate;
            if (adProviderDelegate != null) {
                ((BaseAdProvider) adProviderDelegate).markFailed(baseAdAdapter, adError);
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Sends AdClickedEvent for the first click only; unlike the show callbacks, it does not need a
     * listener.
     */
    @Override
    public void onAdClicked(BaseAdAdapter baseAdAdapter) {
        String adUnitName = baseAdAdapter.adUnitName;
        LoggerProvider.getLogger();
        if (this.clickTracked) {
            LoggerProvider.getLogger();
        } else {
            this.clickTracked = true;
            AuctionRecord adInfo = baseAdAdapter.adInfo;
            AdEventListener adEventListener = this.host.analyticsService;
            AdUnits adUnits = adInfo.adUnits;
            Long bidderTimeout = adInfo.getBidderTimeout();
            int selectorIndex = adInfo.selectorIndex;
            String selectionName = adInfo.selectionName;
            Long requestId = adInfo.requestId;
            // resumedAt is stamped once; for example, endedAt 4000 and a first click at 4700 give
            // an elapsed of 700 for this and any later use of the record.
            if (adInfo.resumedAt == 0L) {
                adInfo.resumedAt = System.currentTimeMillis();
            }
            Long elapsed = adInfo.resumedAt - adInfo.getEndedAt();
            EventPayloadBuilder instance = EventPayloadBuilder.getInstance();
            adEventListener.dispatch(new AdClickedEvent(adUnits, adUnitName, bidderTimeout, selectorIndex, selectionName, requestId, elapsed, instance));
        }
    }

    /**
     * Passes the adapter to the delegate's markLoaded under the lock; with no delegate it only
     * logs.
     */
    @Override
    public void onAdClosed(BaseAdAdapter baseAdAdapter) {
        this.lock.lock();
        try {
            if (this.delegate != null) {
                ((BaseAdProvider) this.delegate).markLoaded(baseAdAdapter);
            } else {
                LoggerProvider.getLogger();
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Sends AdShownEvent for the first call, then notifies the ManagedAdFormat, its shown listener
     * and, for some formats, AdInfoKt.
     */
    @Override
    public void onAdRewarded(BaseAdAdapter baseAdAdapter, Integer value) {
        String adUnitName = baseAdAdapter.adUnitName;
        LoggerProvider.getLogger();
        // The second debug position, which holds shown, is forced to true, matching the flag set
        // below.
        baseAdAdapter.saveDebugFilterMode(this.adLoaded, true, this.rewarded, this.started, this.closed);
        if (this.shown) {
            LoggerProvider.getLogger();
            return;
        }
        this.shown = true;
        if (this.listener == null) {
            LoggerProvider.getLogger();
        } else {
            AuctionRecord adInfo = baseAdAdapter.adInfo;
            // Elapsed is endedAt minus requestedAt; for example, requestedAt 2000 and endedAt 2600
            // give 600.
            this.host.analyticsService.dispatch(new AdShownEvent(adInfo.adUnits, adUnitName, adInfo.getBidderTimeout(), adInfo.selectorIndex, adInfo.selectionName, adInfo.requestId, adInfo.getEndedAt() - adInfo.getRequestedAt(), EventPayloadBuilder.getInstance(), null));
            // listener must be a ManagedAdFormat at this point; any other AdFormatInfo throws
            // ClassCastException.
            ManagedAdFormat adFormat = (ManagedAdFormat) this.listener;
            adFormat.showTracker.onShown();
            LoggerProvider.getLogger();
            AdMarkerType.markerFor(adFormat.getAdUnits());
            AdShownListener shownListener = adFormat.shownListener;
            // Both ReflectionEventBridge events are sent only when a shownListener exists. A
            // missing revenuePartner extra is sent as the text "null".
            if (shownListener != null) {
                shownListener.onAdShown(adFormat.getAdUnits(), baseAdAdapter.adUnitName, baseAdAdapter.getExtraParams());
                ReflectionEventBridge.sendEvent("lastShownAdProviderFor", baseAdAdapter.placementId, adFormat.getAdUnits().getType());
                ReflectionEventBridge.sendEvent("lastShownAdBidderFor", baseAdAdapter.getExtraParams().get("revenuePartner") != null ? baseAdAdapter.getExtraParams().get("revenuePartner") : "null", adFormat.getAdUnits().getType());
            }
            // Formats in supportedFormats are dispatched here, and onAdExpired dispatches the
            // formats outside it, so each format goes through one of the two callbacks and not
            // both.
            if (AdInfoKt.supportedFormats.contains(adInfo.adUnits.getType())) {
                LoggerProvider.getLogger();
                AdInfoKt.dispatchWithWait(this.host, baseAdAdapter);
            }
        }
    }

    @Override
    public boolean isAdLoaded() {
        return this.adLoaded;
    }

    @Override
    public void setListener(AdFormatInfo adFormatInfo) {
        this.listener = adFormatInfo;
    }

    /**
     * Reports the first load failure as AdFinishedEvent and notifies the listener. finished is set
     * even when the listener is null.
     */
    @Override
    public void onAdLoadFailed(BaseAdAdapter baseAdAdapter, AdFailure adFailure) {
        String adUnitName = baseAdAdapter.adUnitName;
        LoggerProvider.getLogger();
        if (this.finished) {
            LoggerProvider.getLogger();
        } else {
            this.finished = true;
            if (this.listener == null) {
                LoggerProvider.getLogger();
            } else {
                AuctionRecord adInfo = baseAdAdapter.adInfo;
                AdEventListener adEventListener = this.host.analyticsService;
                AdUnits adUnits = adInfo.adUnits;
                Long bidderTimeout = Long.valueOf(adInfo.getBidderTimeout());
                // The failure reason's enum ordinal is the error code for both the event and
                // notifyLoadFailed, so reordering that enum's constants changes the reported
                // codes.
                int errorCode = adFailure.reason.ordinal();
                String selectionName = adInfo.selectionName;
                Long requestId = Long.valueOf(adInfo.requestId);
                Long elapsed = Long.valueOf(adInfo.getEndedAt() - adInfo.getRequestedAt());
                EventPayloadBuilder instance = EventPayloadBuilder.getInstance();
                String message = adFailure.message;
                adEventListener.dispatch(new AdFinishedEvent(adUnits, adUnitName, bidderTimeout, errorCode, selectionName, requestId, elapsed, instance, message));
                this.listener.notifyLoadFailed(baseAdAdapter, adFailure.reason.ordinal());
            }
        }
    }

    /**
     * Shares the clicked guard with onBidFailed and onAdError, so only the first failure of these
     * three kinds is reported. The whole AdError2 goes into the event, and the elapsed time is
     * requestedAt minus startedAt.
     */
    @Override
    public void onAdRequestFailed(AdAdapter adAdapter, AdError2 adError) {
        String adUnitId = adAdapter.getAdUnitId();
        LoggerProvider.getLogger();
        AuctionRecord adRequest = adAdapter.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (this.clicked) {
            LoggerProvider.getLogger();
            return;
        }
        this.clicked = true;
        this.host.analyticsService.dispatch(new HbLoaderLoadFailedEvent(adRequest.adUnits, adUnitId, Long.valueOf(adRequest.getBidderTimeout()), adRequest.selectorIndex, adRequest.selectionName, Long.valueOf(adRequest.requestId), Long.valueOf(adRequest.getRequestedAt() - adRequest.getStartedAt()), EventPayloadBuilder.getInstance(), adError));
    }

    /**
     * Marks the ad loaded without sending an event. The adLoaded position passed to
     * saveDebugFilterMode is forced to true.
     */
    @Override
    public void onAdLoaded(BaseAdAdapter baseAdAdapter) {
        LoggerProvider.getLogger();
        baseAdAdapter.saveDebugFilterMode(true, this.shown, this.rewarded, this.started, this.closed);
        if (this.adLoaded) {
            LoggerProvider.getLogger();
            return;
        }
        // The flag is set before the lock is taken; the locked section only logs.
        this.adLoaded = true;
        this.lock.lock();
        try {
            LoggerProvider.getLogger();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Reports a filtered bid request with the filter's reason. A repeated no-connection filter on
     * an already blocked request is dropped by handleNoConnection.
     */
    @Override
    public void onBidRequested(AdAdapter adAdapter, AdFilter adFilter) {
        String adUnitId = adAdapter.getAdUnitId();
        LoggerProvider.getLogger();
        AuctionRecord adRequest = adAdapter.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (handleNoConnection(adFilter.getReason(), adRequest, adAdapter)) {
            return;
        }
        this.host.analyticsService.dispatch(new HbLoaderRequestFilteredEvent(adRequest.adUnits, adUnitId, adRequest.getBidderTimeout(), adFilter.getReason(), adRequest.selectionName, adRequest.requestId, EventPayloadBuilder.getInstance()));
    }

    /**
     * Sends no event; apart from logging, its only effect is to set clicked, which silences any
     * later onBidFailed and onAdRequestFailed.
     */
    @Override
    public void onAdError(BaseAdAdapter baseAdAdapter, AdError2 adError) {
        LoggerProvider.getLogger();
        if (this.clicked) {
            LoggerProvider.getLogger();
            return;
        }
        this.clicked = true;
        LoggerProvider.getLogger();
        this.lock.lock();
        try {
            LoggerProvider.getLogger();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Sends HbLoaderRequestedEvent on every call that has an AuctionRecord, with no flag check.
     */
    @Override
    public void onAdAdapterReady(AdAdapter adAdapter) {
        String adUnitId = adAdapter.getAdUnitId();
        LoggerProvider.getLogger();
        AuctionRecord adRequest = adAdapter.getAdRequest();
        if (adRequest == null) {
            return;
        }
        this.host.analyticsService.dispatch(new HbLoaderRequestedEvent(adRequest.adUnits, adUnitId, Long.valueOf(adRequest.getBidderTimeout()), adRequest.selectorIndex, adRequest.selectionName, Long.valueOf(adRequest.requestId), EventPayloadBuilder.getInstance()));
    }

    @Override
    public void setAdConfig(AdConfig adProviderDelegate) {
        this.delegate = adProviderDelegate;
    }

    /**
     * Reports a filtered bid response unless handleNoConnection drops it as a repeat.
     */
    @Override
    public void onBidResponse(AdAdapter adAdapter, AdFilter adFilter) {
        AuctionRecord adRequest = adAdapter.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (handleNoConnection(adFilter.getReason(), adRequest, adAdapter)) {
            return;
        }
        // An expired adapter filtered as already-in-storage, and any filter of type
        // HB_DATA_FILTER, are only logged; every other reason becomes AdRequestFilteredEvent.
        if (adAdapter.isExpired() && "already-in-storage".equals(adFilter.getReason())) {
            LoggerProvider.getLogger();
        } else if (adFilter.getFilterType() == AdapterFilters.HB_DATA_FILTER) {
            LoggerProvider.getLogger();
        } else {
            this.host.analyticsService.dispatch(new AdRequestFilteredEvent(adRequest.adUnits, adAdapter.getAdUnitId(), adRequest.getBidderTimeout(), -1, adFilter.getReason(), adRequest.selectionName, adRequest.requestId, EventPayloadBuilder.getInstance()));
        }
    }

    /**
     * On the first load signal, sends HbLoaderLoadedEvent carrying the extras map and the
     * requestedAt minus startedAt delta. It shares the adLoaded guard with onAdLoaded and
     * onBidExpired.
     */
    @Override
    public void onExtrasReceived(AdAdapter adAdapter, Map<String, String> map) {
        String adUnitId = adAdapter.getAdUnitId();
        LoggerProvider.getLogger();
        AuctionRecord adRequest = adAdapter.getAdRequest();
        if (adRequest == null) {
            return;
        }
        if (this.adLoaded) {
            LoggerProvider.getLogger();
            return;
        }
        this.adLoaded = true;
        String creativeId = getBidId(Boolean.TRUE, adAdapter);
        String campaignId = getBidId(Boolean.FALSE, adAdapter);
        this.host.analyticsService.dispatch(new HbLoaderLoadedEvent(adRequest.adUnits, adUnitId, adRequest.getBidderTimeout(), adRequest.selectorIndex, adRequest.selectionName, adRequest.requestId, adRequest.getRequestedAt() - adRequest.getStartedAt(), map, EventPayloadBuilder.getInstance(), creativeId, campaignId));
    }

    /**
     * Takes the AuctionRecord as an argument rather than reading it from the adapter.
     * reportedState limits it to one HbLoaderRequestedEvent, built with fewer fields than the one
     * in onAdAdapterReady.
     */
    @Override
    public void onAdImpression(BaseAdAdapter baseAdAdapter, AuctionRecord adRequest) {
        String adUnitName = baseAdAdapter.adUnitName;
        LoggerProvider.getLogger();
        if (adRequest == null) {
            return;
        }
        if (this.reportedState) {
            LoggerProvider.getLogger();
        } else {
            this.reportedState = true;
            this.host.analyticsService.dispatch(new HbLoaderRequestedEvent(adRequest.adUnits, adUnitName, Long.valueOf(adRequest.getBidderTimeout()), adRequest.selectionName, EventPayloadBuilder.getInstance()));
        }
    }

    /**
     * Sends AdShownCallbackEvent once; because resetFlags leaves rewarded set, onAdExpired stays
     * silent after its first report.
     */
    @Override
    public void onAdExpired(BaseAdAdapter baseAdAdapter) {
        String adUnitName = baseAdAdapter.adUnitName;
        LoggerProvider.getLogger();
        // The third debug position, which holds rewarded, is forced to true, matching the flag set
        // below.
        baseAdAdapter.saveDebugFilterMode(this.adLoaded, this.shown, true, this.started, this.closed);
        if (this.rewarded) {
            LoggerProvider.getLogger();
            return;
        }
        this.rewarded = true;
        if (this.listener == null) {
            LoggerProvider.getLogger();
            return;
        }
        AuctionRecord adInfo = baseAdAdapter.adInfo;
        this.host.analyticsService.dispatch(new AdShownCallbackEvent(adInfo.adUnits, adUnitName, Long.valueOf(adInfo.getBidderTimeout()), adInfo.selectorIndex, adInfo.selectionName, Long.valueOf(adInfo.requestId), Long.valueOf(adInfo.getEndedAt() - adInfo.getRequestedAt()), EventPayloadBuilder.getInstance(), null));
        // This check is the reverse of the one in onAdRewarded: formats outside supportedFormats
        // are dispatched here.
        if (!AdInfoKt.supportedFormats.contains(adInfo.adUnits.getType())) {
            LoggerProvider.getLogger();
            AdInfoKt.dispatchWithWait(this.host, baseAdAdapter);
        }
    }

    @Override
    public void onBidExpired(AdAdapter adAdapter, AdCallbackParams params) {
        String adUnitId = adAdapter.getAdUnitId();
        LoggerProvider.getLogger();
        AuctionRecord adRequest = adAdapter.getAdRequest();
        // Fails for adapters that are not full ad adapters
        BaseAdAdapter baseAdAdapter = (BaseAdAdapter) adAdapter;
        if (adRequest == null) {
            return;
        }
        // Shares the adLoaded guard with onAdLoaded and onExtrasReceived, so only the first load
        // signal is reported.
        if (this.adLoaded) {
            LoggerProvider.getLogger();
            return;
        }
        String revenuePartner;
        if (params != null) {
            revenuePartner = params.revenuePartner;
        } else {
            revenuePartner = null;
        }
        // Stores a snapshot of params, or null when there are none, as the last value in
        // AdInfoEventData.Store. This happens only on a call that passes the guard, and before
        // adLoaded is set.
        AdInfoEventData.Store.INSTANCE.setLast(params != null ? new ads.adapter.AdAdapterCallbackDispatcherParams(params.revenuePartner, params.kvtT, params.creativeId, params.campaignId, params.score, params.adjustedScoreFactor, params.revenue, params.revenuePrecision, params.creativeType) : null);
        this.adLoaded = true;
        AdEventListener adEventListener = this.host.analyticsService;
        AdUnits adUnits = adRequest.adUnits;
        Long bidderTimeout = adRequest.getBidderTimeout();
        int selectorIndex = adRequest.selectorIndex;
        String selectionName = adRequest.selectionName;
        Long requestId = adRequest.requestId;
        Long loadTime = adRequest.getRequestedAt() - adRequest.getStartedAt();
        Double kvtT = params != null ? params.kvtT : null;
        Double score = params != null ? params.score : null;
        // revenuePartner falls back to bidParams only when params gave none. creativeId and
        // campaignId come only from bidParams, even though params has its own.
        if (revenuePartner == null) {
            revenuePartner = adRequest.bidParams != null ? (String) adRequest.bidParams.get("revenuePartner") : null;
        }
        String creativeId = adRequest.bidParams != null ? (String) adRequest.bidParams.get("creativeId") : null;
        String campaignId = adRequest.bidParams != null ? (String) adRequest.bidParams.get("campaignId") : null;
        String creativeType = params != null ? params.creativeType : null;
        EventPayloadBuilder instance = EventPayloadBuilder.getInstance();
        adEventListener.dispatch(new AdFinishedEvent(adUnits, adUnitId, bidderTimeout, selectorIndex, selectionName, requestId, loadTime, null, kvtT, score, revenuePartner, creativeId, campaignId, creativeType, instance));
    }

    // Creative id (true) or campaign id (false) of the first RTB bid, if there is one.
    public final String getBidId(Boolean creative, AdAdapter adAdapter) {
        // First tries the first seat bid of the record's first bidder. For example, with creative
        // true and that bid's crId set, the crId is returned; a null crId falls through to the
        // winner check below, even when cId is set.
        if (adAdapter.getAdRequest() != null && adAdapter.getAdRequest().getBidders() != null && adAdapter.getAdRequest().getBidders().size() > 0
                && adAdapter.getAdRequest().getBidders().get(0) != null
                && adAdapter.getAdRequest().getBidders().get(0).seatBid != null
                && adAdapter.getAdRequest().getBidders().get(0).seatBid.getBid().size() > 0
                && adAdapter.getAdRequest().getBidders().get(0).seatBid.getBid().get(0) != null
                && (((RtbResponseBody.SeatBid.Bid) adAdapter.getAdRequest().getBidders().get(0).seatBid.getBid().get(0)).getCrId() != null && creative
                || ((RtbResponseBody.SeatBid.Bid) adAdapter.getAdRequest().getBidders().get(0).seatBid.getBid().get(0)).getCId() != null && !creative)) {
            RtbResponseBody.SeatBid.Bid bid = (RtbResponseBody.SeatBid.Bid) adAdapter.getAdRequest().getBidders().get(0).seatBid.getBid().get(0);
            return creative.booleanValue() ? bid.getCrId() : bid.getCId();
        }
        // Only an adapter that is an RtbBidderSource gets a second try, which reads the first seat
        // bid of getWinner() in the same way; otherwise the result is null.
        if (adAdapter instanceof RtbBidderSource) {
            RtbBidderSource bidderSource = (RtbBidderSource) adAdapter;
            if (bidderSource.getWinner() != null && bidderSource.getWinner().seatBid != null
                    && bidderSource.getWinner().seatBid.getBid().size() > 0
                    && bidderSource.getWinner().seatBid.getBid().get(0) != null
                    && (((RtbResponseBody.SeatBid.Bid) bidderSource.getWinner().seatBid.getBid().get(0)).getCrId() != null && creative
                    || ((RtbResponseBody.SeatBid.Bid) bidderSource.getWinner().seatBid.getBid().get(0)).getCId() != null && !creative)) {
                RtbResponseBody.SeatBid.Bid bid = (RtbResponseBody.SeatBid.Bid) bidderSource.getWinner().seatBid.getBid().get(0);
                return creative.booleanValue() ? bid.getCrId() : bid.getCId();
            }
        }
        return null;
    }

    // A lost connection is reported once per request; the request is then marked as blocked.
    public final boolean handleNoConnection(String reason, AuctionRecord adRequest, AdAdapter adAdapter) {
        // Any reason other than no-connection returns false at once and leaves the record
        // unchanged.
        if ("no-connection".equals(reason)) {
            AdRequestInfo adRequestInfo = adRequest.selectionContext;
            // The request was already blocked by an earlier call, so this returns true and the
            // caller drops its event as a repeat.
            if (adRequestInfo.blocked) {
                LoggerProvider.getLogger();
                return true;
            }
            // Copy of the request info with the blocked position set to true; the other fields are
            // passed through from the old info.
            AdRequestInfo blockedRequestInfo = new AdRequestInfo(adRequestInfo.getPlacementId(), adRequestInfo.getAdType(), adRequestInfo.getTimeoutSettings(), true,
                    adRequestInfo.count, adRequestInfo.connectivity, adRequestInfo.context);
            // The replacement record keeps requestId, selectorIndex, adUnits, bidders and
            // maxPrice, and passes false or null for the remaining arguments. Returning false lets
            // the caller report this first no-connection filter, using the old record it read
            // before the call.
            adAdapter.setAdRequest(new AuctionRecord(adRequest.requestId, blockedRequestInfo, adRequest.selectorIndex, adRequest.adUnits, false, adRequest.getBidders(), false, null, null, null, adRequest.maxPrice));
        }
        return false;
    }

    /**
     * Clears the guard flags so each guarded event can be sent again. rewarded and impressionSent
     * keep their values.
     */
    public void resetFlags() {
        this.pending = false;
        this.clickTracked = false;
        this.started = false;
        this.closed = false;
        this.clicked = false;
        this.shown = false;
        this.reportedState = false;
        this.adLoaded = false;
        this.pendingFlag = false;
        this.finished = false;
    }
}
