package adapter.api;

import android.view.View;

import java.util.Map;

/**
 * Holds the views a native ad binds into, looked up by fixed string keys. Any key not in the map
 * leaves its field null, so every field may be null.
 */
public final class NativeAdViews {

    /**
     * Container view for the native ad.
     */
    public final View nativeAdsContainer;

    /**
     * Icon view.
     */
    public final View iconView;

    /**
     * Title label.
     */
    public final View titleLabel;

    /**
     * Description label.
     */
    public final View descriptionLabel;

    /**
     * Media ad view.
     */
    public final View mediaView;
    /**
     * CTA button.
     */
    public final View ctaButton;

    /**
     * Ad choices view.
     */
    public final View adChoicesView;
    /**
     * Flag view, read from the NativeAdsAdFlagView key.
     */
    public final View adFlagView;

    /**
     * A key mapped to null and an absent key both end up as null here. A null map throws
     * NullPointerException.
     */
    public NativeAdViews(Map<String, View> views) {
        //noinspection ConstantConditions
        nativeAdsContainer = views.containsKey("NativeAdsContainerView") ?
                views.get("NativeAdsContainerView") : null;
        //noinspection ConstantConditions
        iconView = views.containsKey("NativeAdsIconView") ?
                views.get("NativeAdsIconView") : null;
        //noinspection ConstantConditions
        titleLabel = views.containsKey("NativeAdsTitleLabel") ?
                views.get("NativeAdsTitleLabel") : null;
        //noinspection ConstantConditions
        descriptionLabel = views.containsKey("NativeAdsDescriptionLabel") ?
                views.get("NativeAdsDescriptionLabel") : null;
        //noinspection ConstantConditions
        mediaView = views.containsKey("NativeAdsMediaView") ?
                views.get("NativeAdsMediaView") : null;
        //noinspection ConstantConditions
        ctaButton = views.containsKey("NativeAdsCtaButton") ?
                views.get("NativeAdsCtaButton") : null;
        //noinspection ConstantConditions
        adChoicesView = views.containsKey("NativeAdsAdChoicesView") ?
                views.get("NativeAdsAdChoicesView") : null;
        //noinspection ConstantConditions
        adFlagView = views.containsKey("NativeAdsAdFlagView") ?
                views.get("NativeAdsAdFlagView") : null;
    }
}
