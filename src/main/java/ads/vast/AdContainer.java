/*
 * Pairs a VAST Ad with a parsed model of any type; the constructor rejects null for either, so
 * both final fields can be relied on as non-null.
 */
package ads.vast;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.model.Ad;

public class AdContainer<VastModel> {
    @NonNull
    public final VastModel model;
    @NonNull
    public final com.smaato.sdk.video.vast.model.Ad ad;

    public AdContainer(@NonNull com.smaato.sdk.video.vast.model.Ad ad, @NonNull VastModel vastModel) {
        Objects.requireNonNull(ad, "Parameter ad cannot be null for AdContainer::new");
        Objects.requireNonNull(vastModel, "Parameter model cannot be null for AdContainer::new");
        this.ad = ad;
        this.model = vastModel;
    }
}
