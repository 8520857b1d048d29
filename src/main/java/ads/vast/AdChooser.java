package ads.vast;

import com.smaato.sdk.core.util.fi.NullableFunction;
import com.smaato.sdk.video.vast.model.Ad;

public final class AdChooser implements NullableFunction {
    public final Ad mergedAd;
    public final Ad extension;

    public AdChooser(Ad ad, Ad ad2) {
        this.mergedAd = ad;
        this.extension = ad2;
    }

    // Returns the given ad unless it is the merged one, which is swapped for the extension
    @Override
    public final Object apply(Object obj) {
        Ad mergedAd = this.mergedAd;
        Ad extension = this.extension;
        Ad ad = (Ad) obj;
        // Compares by identity, not equals, so an equal but distinct ad is returned unchanged.
        return ad != mergedAd ? ad : extension;
    }
}
