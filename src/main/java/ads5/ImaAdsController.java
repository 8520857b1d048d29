/*
 * Plays queues of ad breaks through the IMA SDK and mirrors their progress to the player script.
 * loadAdBreaks replaces the queue and creates a fresh AdPodTracker; playNextBreak moves the first
 * break's b entries into pendingTags; requestNextAd builds one AdsRequest per entry on a newly
 * created AdsLoader. onAdsManagerLoaded wires each manager: an ad error moves on to the next
 * entry, ALL_ADS_COMPLETED moves on to the next break, and CONTENT_PAUSE_REQUESTED blocks content
 * until unblockContentIfIdle finds the queue empty. The started flag gates pause and stop, and
 * setPlaybackPaused routes a pause to the video player or to the manager depending on fullscreen.
 */
package ads5;

import android.content.Context;
import android.view.ViewGroup;

import app.adtype.AdPosition;
import bridge.PlayerScriptBridge;
import callbacks.LifecycleEvent;
import app.callbacks2.Pausable;
import app.callbacks2.Releasable;
import app.callbacks2.Stoppable;
import app.ads4.CompanionSlotData;
import app.content.ContentProgressAdapter;
import app.dispatch.AdEventDispatcher;
import app.dispatch.BooleanStateDispatcher;
import app.player.control.PlayerPresenter;
import app.player.control.PlayerStateTracker;
import player.ScriptRunner;
import scripting.ScriptCallback;
import app.ads.bridge.AdUtils;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one instance of Google's IMA SDK.
 *
 * Ad breaks are queued and their ad tags are requested one after another;
 * content is blocked while ads play and unblocked once no break is left.
 */
public final class ImaAdsController implements Pausable, Releasable, Stoppable, AdsLoader.AdsLoadedListener, AdPlaybackListener {
    /**
     * Used throughout as the index of the first element, since every list here is consumed from
     * the front.
     */
    public static final int INDEX_NONE=0;

    public final PlayerPresenter stateHolder;
    public final PlayerStateTracker playerSettings;
    public final BooleanStateDispatcher adEventLogger;
    public final AdEventDispatcher eventDispatcher;
    public final ContentProgressAdapter contentProgressProvider;
    public final AdViewContainer playerController;
    public final ImaLoader adLoader;
    public final ViewGroup adContainerView;
    public final Context context;
    public final ArrayList<CompanionSlotData> companionViews;
    public final PlayerScriptBridge playerBridge;
    public final ImaSdkFactory imaSdkFactory;
    public final ImaSdkSettings imaSettings;
    public final ImaErrorListener errorListener;
    public final AdLoader2 adPlayer;
    public final AdWebContainer webContainer;
    /**
     * Recreated for every request in requestNextAd after releaseLoader tears down the previous
     * one, so at most one loader is held.
     */
    public AdsLoader adsLoader;
    /**
     * Assigned only at the end of onAdsManagerLoaded; loadAdBreaks destroys it when a new queue
     * arrives, and unblockContentIfIdle destroys and clears it outside pre-roll.
     */
    public AdsManager adsManager;
    public AdDisplayContainer adDisplayContainer;
    public ArrayList<CompanionAdSlot> companionSlots;
    /**
     * The break whose entries are being requested; loadAdBreaks compares against it to detect a
     * repeated break, and ALL_ADS_COMPLETED clears it so a finished break is not matched again.
     */
    public AdBreak currentAdBreak;

    public AdPodTracker adTracker;
    /**
     * Breaks still to play, consumed from the front by playNextBreak; unblockContentIfIdle treats
     * the controller as idle only when this list is empty.
     */
    public final CopyOnWriteArrayList<AdBreak> pendingBreaks=new CopyOnWriteArrayList<>();
    public AdPosition adPosition =AdPosition.UNKNOWN;
    /**
     * Remaining entries of currentAdBreak's b list; each requestNextAd call consumes one.
     */
    public final CopyOnWriteArrayList<String> pendingTags =new CopyOnWriteArrayList<>();
    /**
     * Set on each loadAdBreaks call. While it is true, unblockContentIfIdle keeps the manager,
     * LOADED is reported as a PRE position, and the manager's cue points are pushed to the player.
     */
    public boolean preRoll=false;
    /**
     * When true, the manager is started as soon as LOADED arrives, or at once for a repeated break
     * whose ads have already loaded.
     */
    public boolean startWhenLoaded =false;
    /**
     * Reset before every ad request and set on LOADED; guards the early start in loadAdBreaks.
     */
    public boolean adsLoaded=false;
    public boolean enabled=true;
    /**
     * Set when the manager is started, clicked or resumed, and cleared when the loader is released
     * or pause() runs; pause and stop do nothing while it is false.
     */
    public boolean started=false;

    public ImaAdsController(AdViewContainer playerController, ImaSdkFactory imaFactory,
                            ContentProgressAdapter contentProgressProvider,
                            AdWebContainer webContainer, AdLoader2 videoAdPlayer,
                            PlayerPresenter stateHolder, PlayerStateTracker playerSettings,
                            BooleanStateDispatcher adEventLogger,
                            AdEventDispatcher eventDispatcher,
                            ImaLoader adLoader, ViewGroup adContainerView, Context context,
                            ImaSdkSettings imaSettings, ArrayList<CompanionSlotData> companionViews,
                            ImaErrorListener errorListener,
                            LifecycleEventDispatcher dispatcher, PlayerScriptBridge playerBridge) {
        this.playerBridge = playerBridge;
        this.playerController = playerController;
        this.imaSdkFactory = imaFactory;
        this.contentProgressProvider = contentProgressProvider;
        this.webContainer = webContainer;
        this.adPlayer = videoAdPlayer;
        this.stateHolder = stateHolder;
        this.playerSettings = playerSettings;
        this.adEventLogger = adEventLogger;
        this.eventDispatcher = eventDispatcher;
        this.adLoader =adLoader;
        this.adContainerView = adContainerView;
        this.context = context;
        this.imaSettings = imaSettings;
        this.companionViews = companionViews;
        this.errorListener = errorListener;
        // Subscribe to lifecycle events
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
    }

    /**
     * Disabling stops the queue: the next LOADED will not start the manager, and no further breaks
     * are played. Because the queue is then empty, unblockContentIfIdle always unblocks content.
     * Enabling only lets later loadAdBreaks calls through.
     */
    @Override public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // abort delivery and unblock content
            startWhenLoaded = false;
            pendingBreaks.clear();
            unblockContentIfIdle();
        }
    }

    /**
     * A call whose first break matches currentAdBreak only raises the expected pod size. Any other
     * call replaces the whole queue and the tracker. Example: re-sending the current break in a
     * list of three raises podSize to 3 if it was lower.
     */
    public final void loadAdBreaks(ArrayList<AdBreak> adBreaks, boolean preRoll, boolean startWhenLoaded) {
        if (adBreaks.isEmpty()) return;
        String tag =(String) adBreaks.get(INDEX_NONE).b.get (INDEX_NONE);
        // A disabled controller ignores the request entirely, leaving the loader state, the flags
        // and the queue untouched.
        if (!enabled) {
            return;
        }
        // register with the IMA loader according to its load state
        ImaLoader loader = adLoader;
        CopyOnWriteArraySet listeners = loader.listeners;
        // Ordinal 0 switches the loader to PENDING, registers this controller and starts an
        // ImaLoadTask on the loader's context. Ordinal 1 only registers this controller as a
        // listener. Ordinal 2 posts a task built from the loader and this controller to the
        // loader's handler. Any other state does nothing.
        switch (loader.state.ordinal()) {
            case 0: {
                loader.state = ImaLoader.State.PENDING;
                listeners.add(this);
                ImaLoadTask loadTask = new ImaLoadTask();
                loadTask.loader = loader;
                loadTask.context = loader.context;
                loadTask.execute(new Void[0]);
                break;
            }
            case 1:
                listeners.add(this);
                break;
            case 2: {
                androidx.fragment.app.b_2 notifyTask = new androidx.fragment.app.b_2(28, loader, this);
                loader.handler.post(notifyTask);
                break;
            }
            default:
                break;
        }
        // Stored before the same-break check, so both branches use the new flags.
        this.preRoll = preRoll;
        this.startWhenLoaded = startWhenLoaded;
        // A break counts as the same one only when its b list equals the current break's and its
        // a() value is non-empty and equal; an empty a() always counts as a new break.
        if (currentAdBreak!=null && currentAdBreak.b.equals(adBreaks
                .get(INDEX_NONE).b) && !adBreaks.get(INDEX_NONE).a().equals("")
                && currentAdBreak.a().equals(adBreaks.get(INDEX_NONE).a())) {
            // Still within the same break: only grow the expected pod size.
            AdPodTracker podCounter = adTracker;
            int breakCount = adBreaks.size();
            AdPodTracker.PodProgress progress = podCounter.podCounter;
            if (progress.podSize < breakCount) {
                progress.podSize = breakCount;
            }
            // adsLoaded is false while a request is in flight, so this start happens only for a
            // manager that has already reported LOADED.
            if (startWhenLoaded && adsLoaded) {
                adsManager.start();
            }
            return;
        }
        // Clearing before adding drops any breaks still queued from an earlier call.
        pendingBreaks.clear();
        pendingBreaks.addAll(adBreaks);
        AdBreak ad=adBreaks.get(INDEX_NONE);
        AdPosition adBreakType= AdUtils.toAdBreakType(ad);
        String tag1 =(String) ad.b.get(INDEX_NONE);
        // The tracker's pod size starts as the number of breaks passed in and can grow later from
        // the pod info of STARTED events.
        int podSize =adBreaks.size();
        AdPodTracker adtracker =new AdPodTracker(tag1, playerBridge,
                eventDispatcher, adEventLogger, adPlayer, adBreakType, podSize);
        adPlayer.podTracker=adtracker;
        adTracker = adtracker;
        // Destroying the current manager ends its ads; otherwise start the next break now.
        if (adsManager != null) {
            adsManager.destroy();
        } else {
            playNextBreak();
        }
    }

    /**
     * Does nothing until a manager exists. Outside fullscreen a pause goes to the video player
     * through pauseAd(null), and in fullscreen to the manager; resuming always goes to the
     * manager.
     */
    public final void setPlaybackPaused(boolean shouldPause) {
        if (adsManager == null) {
            return;
        }
        if (shouldPause) {
            if (!playerSettings.fullscreen) {
                adPlayer.pauseAd(null);
            } else {
                adsManager.pause();
            }
        } else {
            adsManager.resume();
        }
    }

    /**
     * Both listeners are removed before release. Nulling the field makes a second call a no-op,
     * and the first call also clears started.
     */
    public final void releaseLoader() {
        if (adsLoader != null) {
            adsLoader.removeAdErrorListener(errorListener);
            adsLoader.removeAdsLoadedListener(this);
            adsLoader.release();
            adsLoader = null;
            started = false;
        }
    }

    @Override public final void release() {
        releaseLoader();
    }

    // Unblocks content once no break is pending.
    public final boolean unblockContentIfIdle(){
        // Returns false while any break is pending, leaving content blocked. Otherwise it unblocks
        // content and returns true, which is playNextBreak's signal to stop; a pre-roll manager is
        // kept, and any other manager is destroyed and dropped.
        if (pendingBreaks.size() > 0) {
            return false;
        }
        playerController.scriptHolder.runScript("playerInstance.plugins.imaPluginSdk.unblockContent();", true);
        if (adsManager != null && !preRoll) {
            adsManager.destroy();
            adsManager = null;
            started = false;
        }
        return true;
    }

    // Removes the web view and starts the next pending break, if any.
    public final void playNextBreak(){
        // The ad web view is detached from its parent on every break transition, even when the
        // queue turns out to be empty.
        if (webContainer.webView != null) {
            webContainer.parent.removeView(webContainer.webView);
        }
        // An empty queue ends the chain here; otherwise the first break is popped and its b
        // entries become pendingTags.
        if (unblockContentIfIdle()) {
            return;
        }
        AdBreak currentAdBreak = pendingBreaks.get (INDEX_NONE);
        this.currentAdBreak = currentAdBreak;
        adPosition = AdUtils.toAdBreakType(this.currentAdBreak);
        pendingTags.clear();
        pendingTags.addAll(this.currentAdBreak.b);
        // The break is removed only after it is stored in currentAdBreak, which the custom-params
        // merge and the LOADED metadata still read.
        pendingBreaks.remove (INDEX_NONE);
        // requestNextAd and playNextBreak call each other. Example: with the queue [A, B] and A's
        // b list empty, requestNextAd finds no entries and calls playNextBreak, which pops B; the
        // recursion ends when the queue is empty.
        requestNextAd();
    }

    // Requests the next ad tag of the current break.
    public final void requestNextAd(){
        // In case there's no ad to fetch
        if (pendingTags.size() <= 0) {
            playNextBreak();
            return;
        }
        String adTag= pendingTags.get(INDEX_NONE);
        pendingTags.remove (INDEX_NONE);
        // One tracker serves the whole queue, so only its tag changes per request.
        adTracker.tag=adTag;
        AdsRequest request= imaSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTag);
        // merge the break's custom params into the tag's cust_params
        Map<String, String> params=this.currentAdBreak.f;
        if (params !=null && !params.isEmpty()) {
            String tag =request.getAdTagUrl();
            if (!tag.contains("cust_params=")) {
                StringBuilder wel=new StringBuilder("&cust_params=");
                for (Map.Entry<String,String> kv: params.entrySet()) {
                    wel.append(kv.getKey());
                    wel.append("%3D");
                    wel.append(kv.getValue());
                    wel.append("%26");
                }
                // Drops the trailing %26 left by the loop, and the isEmpty check guarantees there
                // is one. With entries k1=v1 then k2=v2, &cust_params=k1%3Dv1%26k2%3Dv2%26 becomes
                // &cust_params=k1%3Dv1%26k2%3Dv2; order follows the map's iteration.
                wel.delete(wel.length()-3,wel.length());
                request.setAdTagUrl(tag+wel.toString());
            }else{
                // insert the params right after the existing cust_params=
                int at=tag.indexOf("cust_params=")+12;
                StringBuilder wel=new StringBuilder(tag);
                for (Map.Entry<String,String> kv: params.entrySet()) {
                    String newPart=kv.getKey()
                            + "%3D"
                            + kv.getValue()
                            + "%26";
                    // Every entry is inserted at the same index, so the entries end up in reverse
                    // iteration order ahead of the old value: cust_params=x%3Dy with k1 then k2
                    // becomes cust_params=k2%3Dv2%26k1%3Dv1%26x%3Dy.
                    wel.insert(at,newPart);
                }
                request.setAdTagUrl(wel.toString());
            }
        }
        request.setContentProgressProvider(contentProgressProvider);
        request.setAdWillPlayMuted(playerSettings.muted);
        // Cleared for each request, so a repeated break that arrives before LOADED does not start
        // the manager early.
        adsLoaded = false;
        // A fresh display container and companion slot list are built for each request, with one
        // slot per entry of companionViews; the STARTED handler walks these same slots.
        adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(adContainerView, adPlayer);
        companionSlots = new ArrayList<>();
        ImaSdkFactory factory = imaSdkFactory;
        for (CompanionSlotData companionView : companionViews) {
            CompanionAdSlot companionSlot = factory.createCompanionAdSlot();
            companionSlot.setContainer(null);
            companionSlot.setSize(0, 0);
            companionSlots.add(companionSlot);
        }
        adDisplayContainer.setCompanionSlots(companionSlots);
        // Releasing the previous loader first also resets started.
        releaseLoader();
        adsLoader = factory.createAdsLoader(context, imaSettings, adDisplayContainer);
        adsLoader.addAdErrorListener(errorListener);
        adsLoader.addAdsLoadedListener(this);
        adsLoader.requestAds(request);
    }

    /**
     * Registers an error listener and an event listener on the manager and initialises it. Only
     * then is it stored in adsManager, so setPlaybackPaused ignores this manager until this method
     * returns.
     */
    @Override public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        final AdsManager manager = adsManagerLoadedEvent.getAdsManager();
        manager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override public final void onAdError(AdErrorEvent adErrorEvent) {
                adErrorEvent.getError().getMessage();
                // sendError also counts the failed ad toward the pod. The next entry of the break
                // is then requested, or the next break when no entries remain.
                adTracker.sendError(adErrorEvent);
                // continue with the next ad tag
                requestNextAd();
            }
        });
        manager.addAdEventListener(new AdEvent.AdEventListener() {
            @Override public final void onAdEvent(AdEvent adEvent) {
                if (adEvent.getType()!= AdEvent.AdEventType.AD_PROGRESS) {
                    Objects.toString(adEvent.getType());
                }
                // Each event passes through two switches in order: the first reports to the pod
                // tracker and the player script, and the second drives content blocking, the
                // manager start and companions.
                AdPodTracker adPodTracker = adTracker;
                AdPosition adPosition = ImaAdsController.this.adPosition;
                String offset= currentAdBreak.a();
                boolean asPreroll =preRoll;
                switch (adEvent.getType()) {
                    case LOADED:
                        // A pre-roll queue always reports PRE; otherwise the position derived from
                        // the current break is used. Both values are lower-cased with Locale.US,
                        // so the result does not depend on the device locale.
                        AdPosition pos = asPreroll?AdPosition.PRE:adPosition;
                        HashMap<String, String> meta=new HashMap<>();
                        meta.put("adposition", pos.toString().toLowerCase(Locale.US));
                        meta.put("offset",offset.toLowerCase(Locale.US));
                        PlayerScriptBridge scriptBridge = adPodTracker.playerHost;
                        String requestJson = adPodTracker.buildEventJson(null, meta);
                        // Runs playerInstance.trigger('adRequest', ...) with the tracker's JSON
                        // inlined as the argument.
                        String requestScript = "playerInstance.".concat("trigger('adRequest', " + requestJson + ");");
                        ScriptCallback[] requestCallbacks = new ScriptCallback[0];
                        ((ScriptRunner) scriptBridge.runner).executeScript(requestScript, true, requestCallbacks);
                        break;
                    case STARTED:
                        Ad ad =adEvent.getAd();
                        AdPodInfo podInfo = ad.getAdPodInfo();
                        // Pod size only grows: with podSize 2, getTotalAds 3 raises it to 3, while
                        // getTotalAds 1 leaves it at 2.
                        if (podInfo != null) {
                            AdPodTracker.PodProgress pod = adPodTracker.podCounter;
                            int totalAds = podInfo.getTotalAds();
                            if (pod.podSize < totalAds) {
                                pod.podSize = totalAds;
                            }
                        }
                        AdPodTracker.PodProgress podProgress = adPodTracker.podCounter;
                        // count is 0 only until the first ad of the pod finishes, so pod-started
                        // is sent for ads that start before any ad has finished, and again after a
                        // completed pod resets the counter.
                        if (podProgress.count == 0) {
                            adPodTracker.playerHost.sendPodStarted(adPodTracker.buildEventJson(adEvent.getAd(), null));
                        }
                        adPodTracker.currentAd =adEvent.getAd();
                        adPodTracker.sendImpression(adEvent.getAd());
                        adPodTracker.sendPlay(adEvent.getAd(), 1);
                        break;
                    case CLICKED:
                        adPodTracker.clicked = true;
                        adPodTracker.playerHost.sendAdClicked(adPodTracker.buildEventJson(adEvent.getAd(), null));
                        break;
                    case PAUSED:
                        // clicked selects 3 instead of 1. It stays set through the pause and is
                        // cleared by the next RESUMED, so only that resume also reports 3.
                        int paused_via = adPodTracker.clicked
                                ? 3
                                : 1;
                        adPodTracker.sendPause(adEvent.getAd(), paused_via);
                        break;
                    case RESUMED:
                        int resumed_via;
                        if (adPodTracker.clicked) {
                            resumed_via = 3;
                            adPodTracker.clicked = false;
                        } else {
                            resumed_via = 1;
                        }
                        adPodTracker.sendPlay(adEvent.getAd(), resumed_via);
                        break;
                    case COMPLETED:
                        // COMPLETED and SKIPPED both clear currentAd and count one finished ad;
                        // they differ only in the event sent to the player.
                        adPodTracker.currentAd = null;
                        adPodTracker.playerHost.sendAdCompleted(adPodTracker.buildEventJson(adEvent.getAd(), null));
                        adPodTracker.podCounter.sendAdCompleted(adEvent.getAd());
                        break;
                    case SKIPPED:
                        adPodTracker.currentAd = null;
                        adPodTracker.playerHost.sendAdSkipped(adPodTracker.buildEventJson(adEvent.getAd(), null));
                        adPodTracker.podCounter.sendAdCompleted(adEvent.getAd());
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        // A non-null currentAd here means neither COMPLETED nor SKIPPED arrived
                        // for the playing ad, so an ad-completed is sent for it; this path does
                        // not advance the pod counter.
                        if (adPodTracker.currentAd != null) {
                            adPodTracker.playerHost.sendAdCompleted(adPodTracker.buildEventJson(adPodTracker.currentAd, null));
                        }
                        break;
                    case ALL_ADS_COMPLETED:
                        // Clearing the break, releasing the loader and moving on happen in this
                        // order, so the finished break is no longer matched by loadAdBreaks and
                        // the next request gets a fresh loader.
                        currentAdBreak = null;
                        releaseLoader();
                        playNextBreak();
                        break;
                    default:
                        break;
                }
                switch (adEvent.getType()) {
                    case CONTENT_PAUSE_REQUESTED:
                        // Content is unblocked again by unblockContentIfIdle or by
                        // ImaErrorListener.
                        playerController.scriptHolder.runScript("playerInstance.plugins.imaPluginSdk.blockContent();", true);
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        // Leaves content blocked while breaks remain queued.
                        unblockContentIfIdle();
                        break;
                    case LOADED:
                        // adsLoaded is set even when the manager is not started, so a later
                        // same-break loadAdBreaks with startWhenLoaded can start it.
                        adsLoaded = true;
                        if (startWhenLoaded) {
                            started = true;
                            manager.start();
                        }
                        break;
                    case STARTED:
                        ArrayList<CompanionAdSlot> visibleSlots = new ArrayList<>();
                        // Filled slots are shown and unfilled ones hidden; only the filled ones
                        // are reported.
                        for (CompanionAdSlot slot : companionSlots) {
                            slot.getContainer().setVisibility(slot.isFilled() ? ViewGroup.VISIBLE : ViewGroup.GONE);
                            if (slot.isFilled()) {
                                visibleSlots.add(slot);
                            }
                        }
                        // The adCompanions trigger is skipped when no slot was filled.
                        if (!visibleSlots.isEmpty()) {
                            AdPodTracker init = adTracker;
                            // json keys: tag, companions[{height, width}, ..]
                            AdTracker client = init;
                            ArrayList<CompanionAdSlot> visibleCompanions = visibleSlots;
                            JSONObject jsonObject = new JSONObject();
                            JSONArray companionsArray = new JSONArray();
                            for (CompanionAdSlot s : visibleCompanions) {
                                JSONObject companion = new JSONObject();
                                try {
                                    companion.put("height", s.getHeight());
                                    companion.put("width", s.getWidth());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                companionsArray.put(companion);
                            }
                            try {
                                jsonObject.put("tag", client.tag);
                                jsonObject.put("companions", companionsArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String json = jsonObject.toString();
                            PlayerScriptBridge h = client.playerHost;
                            String companionsScript = "playerInstance.".concat("trigger('adCompanions', " + json + ");");
                            ScriptCallback[] companionCallbacks = new ScriptCallback[0];
                            ((ScriptRunner) h.runner).executeScript(companionsScript, true, companionCallbacks);
                        }
                        break;
                    case CLICKED:
                        // retryCount is set to 3 only on a click, then the same handling as
                        // RESUMED runs.
                        stateHolder.retryCount = 3;
                        // falls through
                    case RESUMED:
                        // Setting started lets a later pause() act on this manager.
                        started = true;
                        adPlayer.resumeContent();
                        break;
                    default:
                        break;
                }
            }
        });
        manager.init();
        // For a pre-roll queue, the manager's cue points are copied into a float array with one
        // entry per cue point and passed to the player controller; an empty list gives an empty
        // array.
        if (preRoll) {
            List<Float> adCuePoints = manager.getAdCuePoints();
            float[] timeOffsets = new float[adCuePoints.size()];
            for (int i = INDEX_NONE; i < adCuePoints.size(); i++) {
                timeOffsets[i] = adCuePoints.get(i);
            }
            playerController.setCues(timeOffsets);
        }
        adsManager = manager;
    }

    @Override
    public final void stop() {
        // Resumes the manager, but only while started is set.
        if (started) {
            setPlaybackPaused(false);
        }
    }

    @Override
    public final void pause() {
        // started is cleared first, so a second pause without a resume, or a stop after the pause,
        // does nothing.
        if (started) {
            started = false;
            setPlaybackPaused(true);
        }
    }
}
