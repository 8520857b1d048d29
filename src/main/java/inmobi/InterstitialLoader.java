/*
 * One Function1 class serves two callbacks, chosen by kind. Kind 0 receives the SDK-initialised
 * flag and loads a rewarded InMobi interstitial for the InmobiRewardedAd in target, using the
 * Activity in extra. Any other kind receives a DOM node and appends it under the companion-ads
 * element of the document in extra.
 */
package inmobi;

import android.app.Activity;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import app.zenvavex.VastCompanionParser;
import app.zenvavex.VastTag;

public final class InterstitialLoader implements Function1 {
    /**
     * Selects the branch in invoke: 0 for the rewarded-ad load, anything else for companion-node
     * appending; target and extra are cast according to it.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public InterstitialLoader(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                InmobiRewardedAd rewardedAd = (InmobiRewardedAd) this.target;
                Activity activity = (Activity) this.extra;
                Boolean isInitialized = (Boolean) result;
                if (isInitialized.booleanValue()) {
                    // Consent is applied before the CCPA extras are built, because applyConsent
                    // sets the state they depend on.
                    rewardedAd.adContext.applyConsent(rewardedAd.appServices, rewardedAd.consented, rewardedAd.consentString, rewardedAd.payloadData);
                    Map<String, String> buildCcpaParams = rewardedAd.adContext.buildCcpaParams(rewardedAd.appServices, rewardedAd.consented);

                    InmobiRewardedAd.InmobiRewardedListener inmobiRewardedListener = rewardedAd.new InmobiRewardedListener(null);
                    InMobiInterstitial imInter = new InMobiInterstitial(activity, rewardedAd.placementData.getPlacement(), inmobiRewardedListener);
                    // Extras are set only for CCPA; other regions send the request without extras.
                    if (buildCcpaParams != null) {
                        imInter.setExtras(buildCcpaParams);
                    }
                    imInter.load();
                    // The interstitial is stored only after load() starts, so the listener can
                    // fire before this field is set.
                    rewardedAd.interstitialAd = imInter;
                } else {
                    // If the SDK did not initialise, no ad object is created, and the error is
                    // mapped through StatusMapper as INTERNAL_ERROR.
                    rewardedAd.handleError(rewardedAd.errorMapper.mapStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR.name(), "InMobi SDK not initialized."));
                }
                return Unit.INSTANCE;
            // Every kind other than 0 lands here, so an unexpected kind is treated as a companion
            // append.
            default:
                VastCompanionParser parser = (VastCompanionParser) this.target;
                Document doc = (Document) this.extra;
                Node node = (Node) result;
                VastCompanionParser.appendChildTo(parser, doc, VastTag.COMPANION_ADS, node);
                return Unit.INSTANCE;
        }
    }
}
