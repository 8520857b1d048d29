/*
 * Forwards IMA ad activity to the player's web view as JavaScript calls of the form
 * playerInstance.trigger('adX', {json});. Each track method builds its payload through
 * buildEventJson, then evaluates the script on the bridge's web view. The payload merges shared
 * fields (client, tag, current progress), per-ad details when an Ad is given, and method-specific
 * extras. Subclasses supply getPodPosition, and callers keep client, tag and progress current so
 * later events carry them.
 */
package com.jwplayer.ima;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.w0_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import adload.AdLoadParams;
import bridge.JsBridge;
import web.PlayerWebView;

/**
 * Base class used to report VAST ad events
 */
public abstract class AdEventReporter {
    /**
     * Must be an AdLoadParams whose webView is a PlayerWebView; every track method casts it that
     * way and throws ClassCastException otherwise.
     */
    public final JsBridge bridge;
    /**
     * client, tag and progress are read on each buildEventJson call; leaving progress null makes
     * position and duration -1.0.
     */
    public String client;
    public String tag;
    public VideoProgressUpdate progress;

    public AdEventReporter(JsBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Report an impression event to the webview
     * @param ad IMA Ad object
     */
    public void trackImpression(Ad ad) {
        String json = buildEventJson(ad, null);
        // Produces e.g. trigger('adImpression', {...}); which is prefixed with playerInstance.
        // before evaluation.
        String call = String.format("trigger(%s, %s);", "'adImpression'", json);
        ((PlayerWebView) ((AdLoadParams) bridge).webView).evaluateJs(String.format("playerInstance.%s", call), true, true);
    }

    /**
     * Report a play event to the webview
     * @param ad IMA Ad object
     */
    public final void trackPlay(Ad ad) {
        String json = buildEventJson(ad, w0_2.b("oldstate", "IDLE", "newstate", "PLAYING"));
        String call = String.format("trigger(%s, %s);", "'adPlay'", json);
        ((PlayerWebView) ((AdLoadParams) bridge).webView).evaluateJs(String.format("playerInstance.%s", call), true, true);
    }

    /**
     * Report a pause event to the webview
     * @param ad IMA Ad object
     */
    public final void trackPause(Ad ad) {
        String json = buildEventJson(ad, w0_2.b("oldstate", "PLAYING", "newstate", "PAUSED"));
        String call = String.format("trigger(%s, %s);", "'adPause'", json);
        ((PlayerWebView) ((AdLoadParams) bridge).webView).evaluateJs(String.format("playerInstance.%s", call), true, true);
    }

    /**
     * Report an time event to the webview
     * @param position Current ad position
     * @param duration Ad duration
     */
    public final void trackTime(double position, double duration) {
        // Values are stored as strings, and because extras are merged last they replace the
        // numeric position and duration taken from progress: trackTime(3.5, 15.0) sends
        // "position":"3.5".
        HashMap<String, String> map = new HashMap<>();
        map.put("position", Double.toString(position));
        map.put("duration", Double.toString(duration));
        String json = buildEventJson(null, map);
        String call = String.format("trigger(%s, %s);", "'adTime'", json);
        ((PlayerWebView) ((AdLoadParams) bridge).webView).evaluateJs(String.format("playerInstance.%s", call), true, true);
    }

    /**
     * Builds the payload in three layers, each able to overwrite keys of the earlier one: shared
     * fields, then ad fields, then extras. Any exception is printed and the JSON built so far is
     * still returned, so a failing getter drops the later keys instead of aborting the event.
     */
    public String buildEventJson(@Nullable Ad ad, @Nullable Map<String, String> extras) {
        JSONObject event = new JSONObject();
        try {
            event.put("client", client);
            event.put("tag", tag);
            event.put("position", progress != null ? progress.getCurrentTime() : -1.0);
            event.put("duration", progress != null ? progress.getDuration() : -1.0);
            if (ad != null) {
                String adPosition = getPodPosition(ad.getAdPodInfo());
                // Keeps only the MIME major type: "video/mp4" becomes "video".
                String creativeType = ad.getContentType().replaceAll("/.*", "");
                String linear = ad.isLinear() ? "linear" : "non-linear";
                event.put("creativetype", creativeType);
                event.put("linear", linear);
                event.put("adtitle", ad.getTitle());
                event.put("adId", ad.getAdId());
                event.put("adposition", adPosition);
                // sequence and podCount come straight from the pod info, while adposition is what
                // the subclass derives from it.
                event.put("sequence", ad.getAdPodInfo().getAdPosition());
                event.put("podCount", ad.getAdPodInfo().getTotalAds());
                event.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                event.put("universalAdIdValue", ad.getUniversalAdIdValue());
                event.put("adsystem", "Acme Video");
            }
            if (extras != null) {
                putAll(event, extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event.toString();
    }

    /**
     * Copies each map entry into the JSON object, overwriting keys already present; despite the
     * parameter names, the JSONObject is the target.
     */
    private static void putAll(JSONObject src, Map<String, String> dest) throws JSONException {
        for(Map.Entry<String, String> entry : dest.entrySet()) {
            src.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Subclasses turn the pod info into the adposition string sent with each ad event.
     */
    public abstract String getPodPosition(AdPodInfo adPodInfo);

    /**
     * Report an error to the webview
     * @param event Error event
     */
    public void trackError(AdErrorEvent event) {
        // Maps a few IMA error kinds onto fixed codes and otherwise passes IMA's own error number
        // through.
        int imaErrorCode;
        switch (event.getError().getErrorCode()) {
            case PLAYLIST_NO_CONTENT_TRACKING:
            case INVALID_ARGUMENTS:
            case UNKNOWN_ERROR:
            case INTERNAL_ERROR:
                imaErrorCode = 900;
                break;
            case UNKNOWN_AD_RESPONSE:
                imaErrorCode = 101;
                break;
            case ADS_REQUEST_NETWORK_ERROR:
            case FAILED_TO_REQUEST_ADS:
                imaErrorCode = 301;
                break;
            default:
                imaErrorCode = event.getError().getErrorCodeNumber();
                break;
        }
        // UNKNOWN_AD_RESPONSE maps to 101, so code becomes "20101" while adErrorCode stays "101".
        int errorCodeNumber = imaErrorCode + 20000; // TODO: constant
        String errorCode = String.valueOf(errorCodeNumber);
        String adErrorCode = String.valueOf(imaErrorCode);
        HashMap<String, String> map = w0_2.b("id", "-1", "message", "Ad Error: " + event.getError().getMessage());
        map.put("code", errorCode);
        map.put("adErrorCode", adErrorCode);
        String json = buildEventJson(null, map);
        String call = String.format("trigger(%s, %s);", "'adError'", json);
        ((PlayerWebView) ((AdLoadParams) bridge).webView).evaluateJs(String.format("playerInstance.%s", call), true, true);
    }
}
