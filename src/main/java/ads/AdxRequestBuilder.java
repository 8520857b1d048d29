/*
 * Builds Ad Manager requests for the Adx adapters. buildRequest puts hybrid keys and consent into
 * an AdMob extras bundle, resets and then narrows the global request configuration by content
 * rating, and adds price and optional age and gender targeting through applyTargeting. It then
 * installs that configuration process-wide before returning the request. buildBannerRequest turns
 * bid header values into custom targeting and adds a size key when one is missing. It applies
 * consent to the bundle only and leaves the global configuration as it was. One instance is shared
 * through getInstance.
 */
package ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;

import app.ads.BaseRequestBuilder;
import ads.loading.StatusInfo;
import presentation.AppServices;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AdxRequestBuilder extends BaseRequestBuilder {
    /**
     * Created by the first getInstance call. Later calls return it and ignore the adUnitId they
     * pass.
     */
    public static AdxRequestBuilder instance;
    public final String adUnitId;

    public AdxRequestBuilder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static AdxRequestBuilder getInstance(String adUnitId) {
        if (instance == null) {
            instance = new AdxRequestBuilder(adUnitId);
        }

        return instance;
    }

    @SuppressLint("VisibleForTests")
    public final AdManagerAdRequest buildRequest(Context context, boolean isDebug, AppServices middlewareContext, ConsentConfigurator eventManager, AdxPayloadData decorators, String uniquePlacementId) {
        Bundle bundle = new Bundle();
        // A non-null id marks a hybrid setup, and both keys go into the AdMob extras bundle
        // attached at the end.
        if (uniquePlacementId != null) {
            bundle.putString("placement_req_id", uniquePlacementId);
            bundle.putBoolean("is_hybrid_setup", true);
        }
        AdManagerAdRequest.Builder adManagerBuilder = new AdManagerAdRequest.Builder();

        // Starts from the current global configuration and clears the rating and both tags, so
        // consent and content rating then set them afresh.
        RequestConfiguration.Builder requestBuilder = MobileAds.getRequestConfiguration().toBuilder();
        eventManager.getClass();
        if (requestBuilder != null) {
            requestBuilder.setMaxAdContentRating("");
            requestBuilder.setTagForChildDirectedTreatment(-1);
            requestBuilder.setTagForUnderAgeOfConsent(-1);
        }

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Consent reads the default SharedPreferences and writes into both the extras bundle and
        // the configuration builder.
        eventManager.applyConsent(defaultSharedPreferences, isDebug, bundle, requestBuilder, middlewareContext);

        if (decorators != null) {
            Map<String, List<Integer>> contentRating = decorators.getContentRating();

            if (contentRating != null) {
                // The legislation code found under the consent settings' name is read as a birth
                // year. Zero or less means none is known, and the default rating is used instead.
                int year = middlewareContext.legislationService.findFormat(eventManager.name).code;

                if (year > 0) {
                    // Get age from year
                    year = Calendar.getInstance().get(Calendar.YEAR) - year;

                    if (requestBuilder != null) {
                        // Each entry maps a rating key to an inclusive age range given as a
                        // two-element list; for example, age 15 matches T mapped to [13, 17]. The
                        // first recognized key whose range holds the age wins, in the map's
                        // iteration order.
                        for (Map.Entry<String, List<Integer>> entry : contentRating.entrySet()) {
                            List<Integer> yearRange = entry.getValue();

                            if (yearRange.get(0) <= year && year <= yearRange.get(1)) {
                                String value = entry.getKey();
                                switch (value) {
                                    case "G":
                                        requestBuilder.setMaxAdContentRating("G");
                                        break;

                                    case "T":
                                        requestBuilder.setMaxAdContentRating("T");
                                        break;

                                    case "MA":
                                        requestBuilder.setMaxAdContentRating("MA");
                                        break;

                                    case "PG":
                                        requestBuilder.setMaxAdContentRating("PG");
                                        break;

                                    // An unrecognized key moves the loop on to the next entry
                                    // instead of ending it.
                                    default:
                                        continue;
                                }

                                // Leaves the loop once a recognized rating has been set.
                                break;
                            }
                        }
                    }
                } else {
                    // Used only when no year is known. A null default leaves the rating as reset
                    // above.
                    String rating = decorators.getDefaultContentRating();

                    if (rating != null && requestBuilder != null) {
                        requestBuilder.setMaxAdContentRating(rating);
                    }
                }
            }
        }

        adManagerBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        if (decorators != null) {
            applyTargeting(adManagerBuilder, decorators, middlewareContext);
        }
        // Installs the configuration globally, so it also applies to later requests made anywhere
        // in the process.
        MobileAds.setRequestConfiguration(requestBuilder.build());
        return adManagerBuilder.build();
    }

    @SuppressLint("VisibleForTests")
    public final AdManagerAdRequest buildBannerRequest(Context context, boolean isDebug, AppServices middlewareContext, ConsentConfigurator eventManager, HashMap adInfo, AdSize size, AdxPayloadData deviceSpecificDecorators, String uniquePlacementId) {
        try {
            new JSONObject(adInfo);
        } catch (NullPointerException e) {
            e.getMessage();
        }
        Bundle bundle = new Bundle();

        if (uniquePlacementId != null) {
            bundle.putString("placement_req_id", uniquePlacementId);
            bundle.putBoolean("is_hybrid_setup", true);
        }
        AdManagerAdRequest.Builder adManagerBuilder = new AdManagerAdRequest.Builder();
        // hb_size comes from the given size unless the bid headers already carry it; for example,
        // a 392 by 850 dp size gives 392x850.
        if (!adInfo.containsKey("hb_size")) {
            adManagerBuilder.addCustomTargeting("hb_size", size.getWidth() + "x" + size.getHeight());
        }

        // Every header is passed on as custom targeting. Each value is cast to List, so a non-list
        // value throws ClassCastException.
        for (Map.Entry entry2 : (Set<Map.Entry>) adInfo.entrySet()) {
            adManagerBuilder.addCustomTargeting((String) entry2.getKey(), (List) entry2.getValue());
        }

        // Unlike buildRequest, the payload is used here without a null check, so callers must
        // supply one.
        applyTargeting(adManagerBuilder, deviceSpecificDecorators, middlewareContext);
        // A null configuration builder means consent only reaches the extras bundle.
        eventManager.applyConsent(PreferenceManager.getDefaultSharedPreferences(context), isDebug, bundle, null, middlewareContext);

        adManagerBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);

        return adManagerBuilder.build();
    }

    @SuppressLint("VisibleForTests")
    public final void applyTargeting(AdManagerAdRequest.Builder builder, AdxPayloadData decorators, AppServices middlewareContext) {
        // upr_pb is added only when the payload has a price target.
        if (decorators.getPriceTarget() != null) {
            builder.addCustomTargeting("upr_pb", decorators.getPriceTarget());
        }

        if (decorators.isDataSharingAllowed()) {
            // Looked up with this builder's adUnitId, which is the one from the first getInstance
            // call.
            StatusInfo statusInfo = middlewareContext.legislationService.findFormat(adUnitId);
            String gender = statusInfo.message;
            // The status message is read as gender: m or f, in any case, gives 1 or 2, and
            // anything else gives 0. The message must not be null.
            if (gender.equalsIgnoreCase("m")) {
                gender = "1";
            } else if (gender.equalsIgnoreCase("f")) {
                gender = "2";
            } else {
                gender = "0";
            }
            String ageYear = statusInfo.title;

            // A null title is replaced, so both keys are always added together when data sharing
            // is allowed.
            builder.addCustomTargeting("age_O7", ageYear == null ? "" : ageYear)
                    .addCustomTargeting("gender_O7", gender);
        }
    }
}
