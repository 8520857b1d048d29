/*
 * Holds three arguments and an int selector, and run() forwards the arguments, cast to the types
 * each case expects, to one of several calls chosen by that selector. Most of the logic sits in
 * case 3, which parses a VAST document and builds a MediaConfig for each media file of every
 * linear creative. It sorts those configs with the selector's comparator, takes the first one with
 * a usable media URL and attaches the first usable companion. It then builds the companion HTML,
 * creates the interaction service and sends a preload command. If parsing or selection fails, it
 * posts a BindLifecycleTask carrying the message to the session activity's UI thread.
 */
package com.amazon.aps.shared.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.controllers.e_2;

import io.bidmachine.analytics.AnalyticsConfig;
import io.bidmachine.analytics.InitializeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;

import events.AdStartEvent;

import listeners.ActivityShowListener;
import listeners.ShowListener;

import presenters.AdPresenter;

import storage.RecordFile;
import storage.RecordStore;

import ads.vast2.VastAdNode;
import ads.vast2.VastAds;
import ads.vast2.VastCompanion;
import ads.vast2.VastCreative;
import ads.vast2.VastInline;
import ads.vast2.VastLinear;
import ads.vast2.VastMediaFile;

import app.pool.Pair2;

import controller.VastAdController;

import selection.MediaConfig;
import selection.MediaConfigSelector;

import sessions.VastSession;

import tasks.BindLifecycleTask;

import rendering.CompanionRenderer;

import interaction.InteractionService;

import player.bridge.PlayerScriptDispatcher;

import scripting.ScriptBridge;

import ads.bridge.JsCommand;

import vast2.VastParser;
import parsing.VastParserListener;

/**
 * Runnable that runs one of several deferred calls, selected by
 * {@code type}, with the stored arguments.
 *
 */
public final class MediaConfigRunnable implements Runnable {

    /**
     * Arguments whose meaning depends on type; run() casts them per case, so a mismatch throws
     * ClassCastException only when the runnable runs, not when it is built.
     */
    public final Object o1;
    public final Object o2;
    public final Object o3;

    /**
     * Selects the call in run(); cases 0 to 4 are explicit, and any other value falls to the
     * default branch.
     */
    public final int type;

    /**
     * Creates the runnable.
     * @param o1 the first object passed into the Runnable
     * @param o2 the second object passed into the Runnable
     * @param o3 the third object passed into the Runnable
     * @param type the type of Runnable
     */
    public MediaConfigRunnable(final Object o1, final Object o2, final Object o3, final int type) {
        this.type = type;
        this.o1 = o1;
        this.o2 = o2;
        this.o3 = o3;
    }

    @Override
    public final void run() {
        switch (type) {
            // o3 is passed through uncast, so any object is accepted here.
            case 0: ApsAsyncUtil.c((ApsAsyncUtil.ApsExecutionListener)o1,(ApsResult)o2, o3);  break;
            case 1: e_2.v((com.inmobi.ads.controllers.a_2)o1, (e_2) o2, (InMobiAdRequestStatus) o3);  break;
            case 2: {
                // attach runs before show, so the listener is already bound to the presenter by
                // the time show hands it the listener.
                ShowListener listener = (ActivityShowListener) o1; AdPresenter player = (AdPresenter) o2; Activity activity = (Activity) o3;
                listener.attach(player); player.show(activity, listener); break;
            }
            // Parsing and selection run on whatever thread runs this runnable; only the failure
            // tasks below are moved onto the activity's UI thread.
            case 3: { VastParser vastParser = (VastParser) o1; String vastUrl = (String) o2; VastParserListener callbackHolder = (VastParserListener) o3;
                Logger logger = VastParser.LOGGER;
                // The pair's first element holds the parsed VastAds or null, and its second
                // element holds the error message used when first is null.
                Pair2 vastAdsParseResult = vastParser.parse(vastUrl, 0);
                VastAds vastAds = (VastAds) vastAdsParseResult.first;
                if (vastAds == null) {
                    String errorMessage = (String) vastAdsParseResult.second;
                    VastAdController adStartEvent = (VastAdController) callbackHolder;
                    ((VastSession) adStartEvent.session).getActivity()
                            .runOnUiThread(new BindLifecycleTask(adStartEvent, errorMessage, 24));
                } else {
                    VastAdController adStartEvent = (VastAdController) callbackHolder;
                    MediaConfigSelector selector = adStartEvent.selector;

                    // Fails fast with NullPointerException before any config is built if the
                    // controller has no selector.
                    Objects.requireNonNull(selector);
                    List<MediaConfig> mediaConfigList = new ArrayList<>();
                    // Top-level error URLs are copied so that each inline appends its own to a
                    // fresh list; with top-level [e1], inline A gets [e1, a1] and inline B gets
                    // [e1, b1], never a1.
                    List errorUrls = new ArrayList<>(vastAds.errorUrls);

                    MediaConfig selectedMediaConfig = null;
                    for (VastAdNode ad: vastAds.ads) {
                        VastInline inline = ad.inline;
                        List creativeImpressionList = new ArrayList<>(inline.impressionUrls);
                        List creativeErrorUrls = new ArrayList<>(errorUrls);
                        creativeErrorUrls.addAll(inline.errorUrls);

                        for (VastCreative creative: inline.creatives) {
                            VastLinear linear = creative.linear;
                            // Only linear creatives produce media configs; creatives without a
                            // linear part are skipped here but still searched for companions
                            // below.
                            if (linear == null) {
                                continue;
                            }

                            // create MediaConfig(s)
                            for (VastMediaFile mediaFile: linear.mediaFiles) {
                                // One MediaConfig per media file; a NumberFormatException from the
                                // constructor drops just that file, and the loop continues with
                                // the next.
                                try {
                                    mediaConfigList.add(new MediaConfig(creativeErrorUrls, creativeImpressionList,
                                            linear.videoClicks, mediaFile, linear.duration,
                                            linear.clickTrackingUrls, linear.trackingEvents, inline.extensions));
                                } catch (NumberFormatException e) {
                                    Objects.requireNonNull(MediaConfigSelector.LOGGER);
                                }
                            }
                        }
                    }

                    // select optimal MediaConfig
                    boolean isSelectionSuccess = false;
                    // An empty list leaves selectedMediaConfig null, which later triggers the "No
                    // MediaConfig candidate" failure.
                    if (mediaConfigList.isEmpty()) {
                        Objects.requireNonNull(MediaConfigSelector.LOGGER);
                    } else {
                        // After sorting, the first candidate in comparator order that passes the
                        // checks wins, so the comparator alone decides preference among valid
                        // files.
                        Collections.sort(mediaConfigList, selector.comparator);

                        // Go over list of media configurations and see if they meet the requirements.
                        for (MediaConfig candidate : mediaConfigList) {
                            // Check error URLs are present
                            if (candidate.errorUrls.isEmpty()) {
                                // Missing error or impression URLs do not disqualify a candidate;
                                // only a null media file or an empty media URL does.
                                Objects.requireNonNull(MediaConfigSelector.LOGGER);
                            }
                            // Check impression URLs are present
                            if (candidate.impressionUrls.isEmpty()) {
                                Objects.requireNonNull(MediaConfigSelector.LOGGER);
                            }

                            // Check that media file is present
                            boolean isMeetRequirement = true;
                            VastMediaFile mediaFile = candidate.mediaFile;
                            if (mediaFile == null) {
                                Objects.requireNonNull(MediaConfigSelector.LOGGER);
                                isMeetRequirement = false;
                            } else if (TextUtils.isEmpty(mediaFile.url)) {
                                Objects.requireNonNull(MediaConfigSelector.LOGGER);
                                isMeetRequirement = false;
                            }

                            if (isMeetRequirement) {
                                selectedMediaConfig = candidate;
                                isSelectionSuccess = true;
                                break;
                            }

                        }

                        // no candidate met the requirements
                        if (!isSelectionSuccess) {
                            // No candidate passed, so selectedMediaConfig stays null and the
                            // failure branch below runs.
                            Objects.requireNonNull(MediaConfigSelector.LOGGER);
                        }

                        // select optimal MediaConfig Companion
                        if (isSelectionSuccess) {
                            List<VastCompanion> companionList = new ArrayList<>();
                            VastCompanion selectedCompanion = null;

                            // Companions are gathered from every creative of every ad, not only
                            // from the ad that supplied the chosen media file.
                            for (VastAdNode ad: vastAds.ads) {
                                VastInline inlineCtx = ad.inline;
                                for (VastCreative creative: inlineCtx.creatives) {
                                    companionList.addAll(creative.companions);
                                }
                            }

                            if (companionList.isEmpty()) {
                                Objects.requireNonNull(MediaConfigSelector.LOGGER);
                            } else {
                                Collections.sort(companionList, selector.comparator);
                                for (VastCompanion companion: companionList) {
                                    boolean isMeetRequirement = true;

                                    // A companion is rejected only when it has neither HTML nor an
                                    // image; a missing click-through URL still lets it be chosen.
                                    if (TextUtils.isEmpty(companion.htmlResource) && TextUtils.isEmpty(companion.imageUrl)) {
                                        Objects.requireNonNull(MediaConfigSelector.LOGGER);
                                        isMeetRequirement = false;
                                    } else if (TextUtils.isEmpty(companion.clickThroughUrl)) {
                                        Objects.requireNonNull(MediaConfigSelector.LOGGER);
                                    }

                                    if (isMeetRequirement) {
                                        selectedCompanion = companion;
                                        break;
                                    }
                                }
                                // If no companion qualifies, the config keeps whatever companion
                                // it already had.
                                if (selectedCompanion != null) {
                                    selectedMediaConfig.companion = selectedCompanion;
                                } else {
                                    Objects.requireNonNull(MediaConfigSelector.LOGGER);
                                }
                            }
                        }
                    }

                    // Assigned even when null, so the controller's mediaConfig matches the outcome
                    // of this selection.
                    adStartEvent.mediaConfig = selectedMediaConfig;
                    if (selectedMediaConfig == null) {
                         ((VastSession) adStartEvent.session).getActivity()
                                .runOnUiThread(new BindLifecycleTask(adStartEvent, "No MediaConfig candidate", 24));
                    } else {
                        // build the companion HTML
                        CompanionRenderer companionRenderer = adStartEvent.companionRenderer;
                        VastCompanion companion = selectedMediaConfig.companion;
                        Objects.requireNonNull(companionRenderer.logger);
                        if (companion != null) {
                            // An image URL takes precedence over an HTML resource when both are
                            // present.
                            if (!TextUtils.isEmpty(companion.imageUrl)) {
                                String clickThroughUrl = companion.clickThroughUrl;
                                // The click URL is escaped by jsString because it sits inside a
                                // double-quoted JavaScript literal, while the image URL is
                                // HTML-encoded for the src attribute.
                                String clickScript = !TextUtils.isEmpty(clickThroughUrl)
                                        ? "window.open(\"" + jsString(clickThroughUrl) + "\", \"_blank\");" : "";
                                companionRenderer.html = companionRenderer.wrapHtml(
                                        "<img src=\"" + TextUtils.htmlEncode(companion.imageUrl) + "\"/>", clickScript);
                            } else if (companion.htmlResource != null) {
                                boolean hasClickThrough = !TextUtils.isEmpty(companion.clickThroughUrl);
                                boolean hasHtmlTag = companion.htmlResource.contains("<html");
                                boolean hasHref = companion.htmlResource.contains("href");
                                boolean hasWindowOpen = companion.htmlResource.contains("window.open");
                                // A click script is added only when the markup has no html tag,
                                // href or window.open of its own; otherwise the resource is used
                                // verbatim, so it does not get a second click handler on top of
                                // its own navigation.
                                if (hasClickThrough && !hasHtmlTag && !hasHref && !hasWindowOpen) {
                                    companionRenderer.html = companionRenderer.wrapHtml(companion.htmlResource,
                                            "window.open(\"" + jsString(companion.clickThroughUrl) + "\", \"_blank\");");
                                } else {
                                    companionRenderer.html = companion.htmlResource;
                                }
                            }
                        }
                        Objects.requireNonNull(companionRenderer.logger);

                        // True only when the controller is not suppressed and the renderer reports
                        // a pending id.
                        adStartEvent.pendingIdActive = !adStartEvent.suppressed && adStartEvent.companionRenderer.hasPendingId();

                        // create the interaction service
                        adStartEvent.interactionService = new InteractionService(adStartEvent.mediaConfig, PlayerScriptDispatcher.getInstance());

                        // preload the video
                        ScriptBridge scriptBridge = adStartEvent.scriptBridge;
                        Objects.requireNonNull(scriptBridge);
                        // Builds the argument "mediaSourceUrl=" followed by the chosen media file
                        // URL, which is sent with the command name "preloadVideo".
                        final String preloadCommand = String.format(
                                "mediaSourceUrl=%s",
                                adStartEvent.mediaConfig.mediaFile.url);
                        JsCommand preloadVideoCommand = JsCommand.PRELOAD_VIDEO;
                        scriptBridge.sendCommand("preloadVideo", preloadCommand);
                    }
                }
                break;
            }
            // Case 4 and the default branch hand their three arguments straight to static methods.
            case 4: AdStartEvent.FileTasks.processEntry((RecordStore.Entry) o1, (RecordFile) o2, (File) o3); break;
            default : io.bidmachine.j_2.a((Context)o1, (AnalyticsConfig)o2, (InitializeListener) o3); break;
        }
    }

    private static String jsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
