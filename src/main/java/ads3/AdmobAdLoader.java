/*
 * Builds Google Ad Manager requests and starts banner and native loads for the ad adapters.
 * buildRequest resets the process-wide request configuration and lets the consent configurator
 * fill the extras bundle and the configuration. It then picks a maximum content rating from the
 * payload's age ranges and publishes the configuration back to MobileAds. buildTargetedRequest
 * instead copies bid targeting into custom targeting and leaves the global configuration
 * untouched. Both finish with addTargeting, which adds a price key and, when data sharing is
 * allowed, age and gender keys.
 */
package ads3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;
import org.slf4j.Logger;

import ads.admob2.ActivityLifecycleListener;
import ads.markers.LoggerProvider;
import app.ads.overlay.AppServices;
import app.ads.model.AgeInfo;

public class AdmobAdLoader extends ActivityLifecycleListener {
    public static AdmobAdLoader instance;
    public final String sourceTag;

    public AdmobAdLoader(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Creates the shared instance on the first call only; later calls return that instance, so a
     * different sourceTag passed later is ignored.
     */
    public static AdmobAdLoader getInstance(String sourceTag) {
        if (instance == null) {
            instance = new AdmobAdLoader(sourceTag);
        }
        return instance;
    }

    /**
     * Returns a request for the AdMob adapter. A non-null rid adds placement_req_id and
     * is_hybrid_setup to the extras bundle. As a side effect, this replaces the MobileAds request
     * configuration for the whole process, so later requests from any caller see it.
     */
    @SuppressLint({"VisibleForTests"})
    public AdManagerAdRequest buildRequest(Context context, boolean isSubjectToGdpr, AppServices appServices, AdConsentConfigurator admobConsentConfigurator, AdxPayloadData adxPayloadData, String rid) {
        Bundle bundle = new Bundle();
        if (rid != null) {
            Logger logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            bundle.putString("placement_req_id", rid);
            bundle.putBoolean("is_hybrid_setup", true);
        }
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        RequestConfiguration.Builder toBuilder = MobileAds.getRequestConfiguration().toBuilder();
        Objects.requireNonNull(admobConsentConfigurator);
        // Starts from the current global configuration and clears the content rating and both
        // tags, so values left by an earlier call do not reach applyConsent or the rating lookup.
        if (toBuilder != null) {
            toBuilder.setMaxAdContentRating("");
            toBuilder.setTagForChildDirectedTreatment(-1);
            toBuilder.setTagForUnderAgeOfConsent(-1);
        }
        // Consent is applied before the rating lookup, so a rating chosen below is the last one
        // written to the builder in this method.
        admobConsentConfigurator.applyConsent(PreferenceManager.getDefaultSharedPreferences(context), isSubjectToGdpr, bundle, toBuilder, appServices);
        if (adxPayloadData != null) {
            Map<String, List<Integer>> contentRating = adxPayloadData.getContentRating();
            if (contentRating != null) {
                // The birth year is read from metadata stored under the consent configurator's
                // sourceTag, not this loader's. A value of zero or below skips the age lookup and
                // goes to the default-rating branch.
                int birthYear = appServices.persistenceService.getFormatMeta(admobConsentConfigurator.sourceTag).birthYear;
                if (birthYear > 0) {
                    // Age is a plain difference of calendar years that ignores month and day. A
                    // birth year five years before the current one gives 5, even if the birthday
                    // is still ahead.
                    int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
                    if (toBuilder != null) {
                        // the first rating whose age range contains the user's age wins
                        ratings:
                        for (Map.Entry<String, List<Integer>> entry : contentRating.entrySet()) {
                            List<Integer> list = entry.getValue();
                            // Each list is read as an inclusive [min, max] pair and must hold at
                            // least two elements. For example, with G=[0,12] and T=[13,17], age 14
                            // fails G and matches T, so the cap becomes T. When ranges overlap,
                            // the map's iteration order decides which one wins.
                            if (list.get(0).intValue() <= age && age <= list.get(1).intValue()) {
                                String key = entry.getKey();
                                Objects.requireNonNull(key);
                                int rating;
                                // The hash picks a candidate label and equals confirms it. Any key
                                // other than G, T, MA or PG yields -1, which the second switch
                                // ignores, so the loop moves on to the next entry.
                                switch (key.hashCode()) {
                                    case 71:
                                        if (key.equals("G")) {
                                            rating = 0;
                                            break;
                                        }
                                        rating = -1;
                                        break;
                                    case 84:
                                        if (key.equals("T")) {
                                            rating = 1;
                                            break;
                                        }
                                        rating = -1;
                                        break;
                                    case 2452:
                                        if (key.equals("MA")) {
                                            rating = 2;
                                            break;
                                        }
                                        rating = -1;
                                        break;
                                    case 2551:
                                        if (key.equals("PG")) {
                                            rating = 3;
                                            break;
                                        }
                                        rating = -1;
                                        break;
                                    default:
                                        rating = -1;
                                        break;
                                }
                                // Maps the index back to its label and leaves the labelled loop on
                                // the first recognised match. If no entry matches, the rating
                                // stays at the empty value set earlier.
                                switch (rating) {
                                    case 0:
                                        toBuilder.setMaxAdContentRating("G");
                                        break ratings;
                                    case 1:
                                        toBuilder.setMaxAdContentRating("T");
                                        break ratings;
                                    case 2:
                                        toBuilder.setMaxAdContentRating("MA");
                                        break ratings;
                                    case 3:
                                        toBuilder.setMaxAdContentRating("PG");
                                        break ratings;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                } else if (adxPayloadData.getDefaultContentRating() != null && toBuilder != null) {
                    toBuilder.setMaxAdContentRating(adxPayloadData.getDefaultContentRating());
                }
            }
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        addTargeting(builder, adxPayloadData, appServices);
        MobileAds.setRequestConfiguration(toBuilder.build());
        return builder.build();
    }

    /**
     * Variant for bid-driven loads. It turns gamTargeting into custom targeting and passes null
     * instead of a configuration builder to applyConsent, so the global MobileAds configuration is
     * left alone. gamTargeting must be non-null because its keys are read below.
     */
    @SuppressLint({"VisibleForTests"})
    public AdManagerAdRequest buildTargetedRequest(Context context, boolean isSubjectToGdpr, AppServices appServices, AdConsentConfigurator admobConsentConfigurator, Map<String, List<String>> gamTargeting, AdSize adaptiveSize, AdxPayloadData adxPayloadData, String rid) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        try {
            logger = LoggerProvider.getLogger();
            new JSONObject(gamTargeting);
            Objects.requireNonNull(logger);
        } catch (NullPointerException e) {
            Logger logger2 = LoggerProvider.getLogger();
            e.getMessage();
            Objects.requireNonNull(logger2);
        }
        Bundle bundle = new Bundle();
        if (rid != null) {
            logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            bundle.putString("placement_req_id", rid);
            bundle.putBoolean("is_hybrid_setup", true);
        }
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        // Adds hb_size only when the caller did not supply one, formatted as width x height: a 360
        // by 640 size gives "360x640". The caller's entries are then copied as they are.
        if (!gamTargeting.containsKey("hb_size")) {
            builder.addCustomTargeting("hb_size", adaptiveSize.getWidth() + "x" + adaptiveSize.getHeight());
        }
        for (Map.Entry<String, List<String>> entry : gamTargeting.entrySet()) {
            builder.addCustomTargeting(entry.getKey(), entry.getValue());
        }
        addTargeting(builder, adxPayloadData, appServices);
        admobConsentConfigurator.applyConsent(PreferenceManager.getDefaultSharedPreferences(context), isSubjectToGdpr, bundle, null, appServices);
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder.build();
    }

    /**
     * Creates the view on the activity and lets it accept either the standard banner size or the
     * adaptive size. It starts loading at once and returns the view while the load is still
     * running.
     */
    @SuppressLint({"MissingPermission"})
    public AdManagerAdView createBannerView(Activity activity, String placementId, AdSize adaptiveSize, AdManagerAdRequest request) {
        AdManagerAdView adManagerAdView = new AdManagerAdView(activity);
        adManagerAdView.setAdUnitId(placementId);
        adManagerAdView.setAdSizes(AdSize.BANNER, adaptiveSize);
        adManagerAdView.loadAd(request);
        return adManagerAdView;
    }

    /**
     * Builds a one-shot native AdLoader with default native options and starts it. The loaded ad
     * is delivered to nativeAdLoadedListener.
     */
    @SuppressLint({"MissingPermission"})
    public void loadNativeAd(Context context, String placementId, NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener, AdRequest adRequest) {
        new AdLoader.Builder(context, placementId).forNativeAd(nativeAdLoadedListener).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(adRequest);
    }

    /**
     * Does nothing without payload data. upr_pb carries the payload's price target when one is
     * set. age_O7 and gender_O7 are added only when the payload allows data sharing, using
     * metadata stored under this loader's sourceTag.
     */
    @SuppressLint({"VisibleForTests"})
    public final void addTargeting(AdManagerAdRequest.Builder builder, AdxPayloadData adxPayloadData, AppServices appServices) {
        if (adxPayloadData == null) {
            return;
        }
        if (adxPayloadData.getPriceTarget() != null) {
            builder.addCustomTargeting("upr_pb", adxPayloadData.getPriceTarget());
        }
        if (adxPayloadData.isDataSharingAllowed()) {
            AgeInfo ageInfo = appServices.persistenceService.getFormatMeta(this.sourceTag);
            String gender = ageInfo.name;
            String age = ageInfo.age;
            String genderCode;
            // Gender codes ignore case: "m" gives 1, "f" gives 2, and any other value or null
            // gives 0. A missing age is sent as an empty string.
            if (gender != null) {
                if (gender.equalsIgnoreCase("m")) {
                    genderCode = "1";
                } else if (gender.equalsIgnoreCase("f")) {
                    genderCode = "2";
                } else {
                    genderCode = "0";
                }
            } else {
                genderCode = "0";
            }
            builder.addCustomTargeting("age_O7", age == null ? "" : age);
            builder.addCustomTargeting("gender_O7", genderCode);
        }
    }
}
