package app.webbridge;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.JsBridgeRegisterRunnable;

import com.ixtenix.talkingtomtimerush.R;

import java.util.Arrays;
import java.util.Locale;

import app.callbacks.ReadyListener;
import app.content.ContentProgressAdapter;
import app.entitlement.SubscriptionTier;
import app.entitlement.FeatureType;
import app.license.RequiredFeatures;
import app.player.control.EditionGatedPlayer;
import app.player.control.PendingCall;
import app.player.control.PluginComponents;

/**
 * JavaScript interface through which the webplayer stores its license edition.
 */
public final class LicenseBridge {

    public final Context appContext;
    public final EditionGatedPlayer player;

    public LicenseBridge(Context appContext, ReadyListener readyCallback, Handler handler,
                         EditionGatedPlayer player) {
        this.appContext = appContext;
        this.player = player;

        handler.post(new JsBridgeRegisterRunnable(18,this,readyCallback));
    }

    @JavascriptInterface
    public void storeKeyInformation(String key, String value, long timestamp) {
        // If edition is requested as ADS replace it by LEGACY_ADS
        key = key.toUpperCase(Locale.US).equals("ADS") ? "LEGACY_ADS" : key;

        // Translate edition requested by webplayer into a locally known edition
        SubscriptionTier editionObject = SubscriptionTier.valueOf(key.toUpperCase(Locale.US));

        ContentProgressAdapter keyResult = new ContentProgressAdapter(editionObject);
        /* Edition read from webplayer should be a valid edition */
        boolean isValidEdition = false;
        for (SubscriptionTier possibleEditionObject :
                RequiredFeatures.featuresByProduct.get(FeatureType.SETUP)) {
            if (possibleEditionObject == editionObject) {
                isValidEdition = true;
                break;
            }
        }

        if (!isValidEdition) {
            appContext.getString(R.string.license_edition_not_valid_for_player, editionObject);
        }

        /* An INVALID edition with an expiration timestamp has expired */
        if (editionObject == SubscriptionTier.INVALID && timestamp > 0) {
            appContext.getString(R.string.license_has_expired);
        } else
                /* Only developer and trial are allowed have expiration timestamp */
            if (!(editionObject == SubscriptionTier.TRIAL || editionObject == SubscriptionTier.DEVELOPER) && timestamp > 0) {
                appContext.getString(R.string.license_contains_expiration);
            }

        /* Store the validated edition on the player */
        player.keyState = keyResult;

        // invoke things that were pending for new license
        // PluginComponents is a merged holder of Object fields: for the gated player its owner is
        // the player and its extra the pending setup (app/player/control/PlayerPresenter.setupPlayer).
        PluginComponents processor = player.pendingCalls;
        PendingCall call = (PendingCall) processor.extra;
        if (call != null) {
            FeatureType[] skins = call.callbacks;
            ((EditionGatedPlayer) processor.owner).invokeGated(call.name, false,
                    skins);
            processor.extra = null;
        }

        if (Arrays.asList("FREE", "PLATINUM", "PREMIUM").contains(editionObject.name())) {
            appContext.getResources().getString(R.string.eos_console_message);
        }
        appContext.getResources().getString(R.string.amazon_sdk_notice);
    }

    @JavascriptInterface
    public void storeWebplayerVersion(String version) {
        /* The webplayer version is not stored */
    }

}
