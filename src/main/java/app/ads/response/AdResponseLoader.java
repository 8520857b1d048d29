/*
 * Turns a network response for one placement into an SAResponse and hands it to a
 * ResponseCallback. onResponse parses the body into an SAAd and then branches on the ordinal of
 * sAAd.t.e. Most branches write the markup into the ad's media and call the callback at once. The
 * VAST branch first builds a VastLoader and an AssetCacheCallback, so delivery happens later,
 * through that callback. escapeAttribute guards every value placed inside the single-quoted HTML
 * attributes.
 */
package app.ads.response;

import android.app.Activity;

import ads.callbacks.CallbackRegistry;

import app.ads.format.AdFormat;
import app.ads.html.HtmlBuilder;
import app.ads.network.ResponseListener;
import app.ads.vast.VastCallbackBridge;
import app.ads.vast.VastLoader;
import app.ads.vast.XmlUtils;
import app.ui3.AdUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import tv.superawesome.lib.samodelspace.saad.SAAd;
import tv.superawesome.lib.samodelspace.saad.SADetails;
import tv.superawesome.lib.samodelspace.saad.SAMedia;
import tv.superawesome.lib.samodelspace.saad.SAResponse;
import tv.superawesome.lib.samodelspace.vastad.SAVASTAd;

/**
 * Holds the constructor arguments that onResponse needs when the network layer reports a result.
 */
public final class AdResponseLoader implements ResponseListener {

    /**
     * Supplies the timeout, activity and executor for VAST loading, and is passed on to
     * AssetCacheCallback.
     */
    public final WebLoader dependencies;
    /**
     * Only logged through AdUtils.logJson at the start of onResponse; it plays no part in the
     * parsed result.
     */
    public final JSONObject json;
    public final int placementId;
    public final AdFormat adFormat;
    /**
     * Attached to the ad as sAAd.v before sAAd.b parses the body.
     */
    public final HashMap customParams;
    public final ResponseCallback callback;

    public AdResponseLoader(WebLoader dependencies, String str, JSONObject jSONObject, int placementId, AdFormat adFormat, HashMap hashMap, ResponseCallback responseCallback) {
        this.dependencies = dependencies;
        this.json = jSONObject;
        this.placementId = placementId;
        this.adFormat = adFormat;
        this.customParams = hashMap;
        this.callback = responseCallback;
    }

    @Override
    public final void onResponse(int i, String str, boolean z) {
        WebLoader dependencies = this.dependencies;
        // getClass() makes a null dependencies fail here with NullPointerException, before
        // anything is logged or delivered.
        dependencies.getClass();
        AdUtils.logJson(this.json);
        ResponseCallback responseCallback = this.callback;
        SAResponse sAResponse = new SAResponse();
        // The status code and placement are set before the null check. A missing body therefore
        // still yields a response carrying these two values and no ad.
        sAResponse.c = i;
        sAResponse.b = this.placementId;
        if (str == null) {
            responseCallback.onResponse(sAResponse);
            return;
        }
        JSONObject jSONObject;
        // A malformed body is not treated as an error: sAAd.b runs on an empty JSONObject instead.
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException unused) {
            jSONObject = new JSONObject();
        }
        int ordinal = this.adFormat.ordinal();
        SAAd sAAd = new SAAd();
        sAAd.h = sAResponse.b;
        sAAd.i = ordinal;
        sAAd.v = this.customParams;
        sAAd.b(jSONObject);
        // The response takes the same value the switch below branches on.
        sAResponse.d = sAAd.t.e;
        sAResponse.e.add(sAAd);
        // Cases 0, 1, 3 and 4 call the callback synchronously. Case 2 can instead hand delivery to
        // assetCacheCallback, which may run after this method returns.
        switch (sAAd.t.e.ordinal()) {
            case 0:
                responseCallback.onResponse(sAResponse);
                return;
            case 1:
                // Image banner: without a click URL the anchor around the image is removed
                SADetails sADetails = sAAd.t.q;
                SAMedia sAMedia = sADetails.r;
                String imageUrl = sADetails.i;
                String str3 = "<a href='_HREF_URL_' target='_blank'><img src='_IMAGE_URL_' width='100%' height='100%' style='object-fit: contain;'/></a>";
                if (imageUrl != null) {
                    str3 = "<a href='_HREF_URL_' target='_blank'><img src='_IMAGE_URL_' width='100%' height='100%' style='object-fit: contain;'/></a>".replace("_IMAGE_URL_", escapeAttribute(imageUrl));
                }
                String hrefUrl = sAAd.t.j;
                // Values are escaped before they go into the single-quoted attribute, for example
                // a'b becomes a&#39;b. Without an href, the opening anchor and the closing tag are
                // both removed, which leaves only the img.
                sAMedia.b = hrefUrl != null ? str3.replace("_HREF_URL_", escapeAttribute(hrefUrl)) : str3.replace("<a href='_HREF_URL_' target='_blank'>", "").replace("</a>", "");
                responseCallback.onResponse(sAResponse);
                return;
            case 2:
                // When sAAd.q is set, the ad is rendered through HtmlBuilder and delivered at
                // once, and no VastLoader is created.
                if (sAAd.q) {
                    sAAd.t.q.r.b = HtmlBuilder.buildHtml(sAAd);
                    responseCallback.onResponse(sAResponse);
                    return;
                }
                int i2 = dependencies.timeout;
                Activity activity = dependencies.activity;
                ExecutorService executorService = dependencies.executor;
                VastLoader vastLoader = new VastLoader(activity, executorService, i2);
                AssetCacheCallback assetCacheCallback = new AssetCacheCallback(dependencies, sAAd, responseCallback, sAResponse);
                // The inline text in sAAd.t.q.q is used only when the validator accepts sAAd.h,
                // sAAd.f and sAAd.t.b with the registry settings. If it is rejected or null,
                // control falls through to the load from sAAd.t.q.p.
                z = CallbackRegistry.getInstance().validator.isValid(sAAd.h, sAAd.f, sAAd.t.b, CallbackRegistry.getInstance().settings).booleanValue();
                str = sAAd.t.q.q;
                if (!(str == null || !z)) {
                    VastCallbackBridge bridge = new VastCallbackBridge(vastLoader, assetCacheCallback);
                    // An empty inline string sends an empty SAVASTAd straight to
                    // assetCacheCallback, bypassing the bridge.
                    if (str.isEmpty()) {
                        assetCacheCallback.onVastAd(new SAVASTAd());
                        return;
                    }
                    try {
                        // If the parsed XML has no Ad element, an empty SAVASTAd is delivered
                        // instead.
                        Element findElement = XmlUtils.findElement(XmlUtils.parse(str), "Ad");
                        if (findElement == null) {
                            assetCacheCallback.onVastAd(new SAVASTAd());
                            return;
                        }
                        SAVASTAd parse = vastLoader.parse(findElement);
                        // Ordinal 0 delivers an empty SAVASTAd, 1 passes the parsed ad through the
                        // bridge, and 2 loads from parse.b using the parsed ad as the base. Any
                        // other ordinal returns without calling either callback.
                        int ordinal2 = parse.c.ordinal();
                        if (ordinal2 == 0) {
                            assetCacheCallback.onVastAd(new SAVASTAd());
                            return;
                        } else if (ordinal2 != 1) {
                            if (ordinal2 != 2) {
                                return;
                            }
                            vastLoader.load(parse.b, parse, bridge);
                            return;
                        } else {
                            bridge.onVastAd(parse);
                            return;
                        }
                    } catch (ParserConfigurationException | IOException | SAXException | NullPointerException unused2) {
                        assetCacheCallback.onVastAd(new SAVASTAd());
                        return;
                    }
                }
                // Starts from a fresh SAVASTAd and loads from sAAd.t.q.p. The bridge routes the
                // result to assetCacheCallback.
                vastLoader.load(sAAd.t.q.p, new SAVASTAd(), new VastCallbackBridge(vastLoader, assetCacheCallback));
                return;
            case 3:
                SAMedia sAMedia2 = sAAd.t.q.r;
                // The src ends in placement, line_item, creative and rnd. For placement 5, line
                // item 7, creative 9 and rnd 42, that is
                // ?placement=5&line_item=7&creative=9&rnd=42, which escaping turns into
                // ?placement=5&amp;line_item=7... inside the attribute.
                int rnd = AdUtils.randomNumber();
                sAMedia2.b = "<iframe style='padding:0;border:0;' width='100%' height='100%' src='_RICH_MEDIA_URL_'></iframe>".replace("_RICH_MEDIA_URL_", escapeAttribute(sAAd.t.q.m + "?placement=" + sAAd.h + "&line_item=" + sAAd.f + "&creative=" + sAAd.t.b + "&rnd=" + rnd));
                responseCallback.onResponse(sAResponse);
                return;
            // Uses the same HtmlBuilder path as case 2 when sAAd.q is set.
            case 4:
                sAAd.t.q.r.b = HtmlBuilder.buildHtml(sAAd);
                responseCallback.onResponse(sAResponse);
                return;
            // Any other ordinal returns without calling responseCallback.
            default:
                return;
        }
    }

    /**
     * & is replaced first. If it came last, an already escaped &lt; would turn into &amp;lt;.
     * Example: <a&b> becomes &lt;a&amp;b&gt;. A null value throws NullPointerException.
     */
    private static String escapeAttribute(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
