/*
 * Receives the VAST result for an ad and stores it, with its media URL, on the ad's media object.
 * It then resolves a cached file for that URL before handing the outcome to an n0_2 built from the
 * ad, the callback and the response. The file name is the last path segment of the media URL. If
 * that file already exists in the activity's files directory, AssetCache.notifyResult reports
 * success at once. Otherwise an m8_2 task is queued on the AssetCache executor.
 */
package app.ads.response;

import android.app.Activity;

import androidx.media3.exoplayer.analytics.n0_2;

import app.ads.cache.AssetCache;
import app.ads.cache.AssetCacheRequest;
import app.ads.vast.VastCallback;

import com.applovin.impl.m8_2;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutorService;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SAMedia;
import tv.superawesome.lib.samodelspace.saad.SAResponse;
import tv.superawesome.lib.samodelspace.vastad.SAVASTAd;

public final class AssetCacheCallback implements VastCallback {

    public final WebLoader owner;
    public final SAAd ad;
    public final ResponseCallback callback;
    public final SAResponse response;

    public AssetCacheCallback(WebLoader webLoader, SAAd sAAd, ResponseCallback responseCallback, SAResponse sAResponse) {
        this.owner = webLoader;
        this.ad = sAAd;
        this.callback = responseCallback;
        this.response = sAResponse;
    }

    @Override
    public final void onVastAd(SAVASTAd sAVASTAd) {
        WebLoader webLoader = this.owner;
        // A null owner fails here with NullPointerException.
        webLoader.getClass();
        SAAd sAAd = this.ad;
        SAMedia sAMedia = sAAd.t.q.r;
        sAMedia.g = sAVASTAd;
        String mediaUrl = sAVASTAd.d;
        sAMedia.d = mediaUrl;
        ExecutorService executorService = webLoader.executor;
        Activity activity = webLoader.activity;
        int i = webLoader.timeout;
        AssetCache assetCache = new AssetCache(activity, executorService, i);
        ResponseCallback responseCallback = this.callback;
        SAResponse sAResponse = this.response;
        n0_2 assetCacheCallback = new n0_2(sAAd, responseCallback, sAResponse);
        String str = null;
        // Without an activity there is no files directory, so n0_2.a receives null and nothing is
        // queued.
        if (activity == null) {
            assetCacheCallback.a(null);
            return;
        }
        AssetCacheRequest assetCacheRequest = new AssetCacheRequest(0);
        assetCacheRequest.url = null;
        assetCacheRequest.key = null;
        assetCacheRequest.fileName = null;
        assetCacheRequest.assetName = null;
        try {
            // For a path ending in /v/clip.mp4, fileName and assetName become clip.mp4 and key
            // becomes sasdkkey__clip.mp4. A malformed URL leaves all four fields null. A URI
            // failure leaves url set, the names null, and the key sasdkkey__null.
            assetCacheRequest.url = new URL(mediaUrl);
            try {
                String[] split = new URI(mediaUrl).getPath().split("/");
                str = split[split.length - 1];
            } catch (Exception unused) {
            }
            assetCacheRequest.fileName = str;
            assetCacheRequest.assetName = str;
            assetCacheRequest.key = "sasdkkey__" + str;
        } catch (Exception unused2) {
        }
        // Reuse the asset if it was already downloaded
        try {
            // A null fileName makes the File constructor throw NullPointerException. That
            // exception is swallowed, so control reaches the download.
            if (new File(activity.getFilesDir(), (String) assetCacheRequest.fileName).exists()) {
                AssetCache.notifyResult(assetCacheCallback, true, (String) assetCacheRequest.key, (String) assetCacheRequest.assetName);
                return;
            }
        } catch (Exception unused3) {
        }
        // The task runs on the executor, so this method returns before the download finishes.
        assetCache.executor.execute(new m8_2(assetCache, 7, assetCacheRequest, assetCacheCallback));
    }
}
