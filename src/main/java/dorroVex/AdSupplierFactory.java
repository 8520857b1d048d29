/*
 * Returns one of six values selected by the id fixed at construction, from ad no-op defaults to a
 * view id or a timestamp formatter.
 */
package dorroVex;

import android.view.View;

import com.ixtenix.felis.ads.mrec.MediumRectangle;
import com.ixtenix.felis.ads.nat.NativeAd;

import adapter.inmobi.InMobiConsentManager;

import app.util.MiscUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AdSupplierFactory implements d40.a_2 {

    public final int id;

    public AdSupplierFactory(int id) {
        this.id = id;
    }

    @Override
    public Object invoke() {
        return switch (id) {
            case 0 -> MediumRectangle.DefaultImpls.noOpLoadFailure();
            case 1 -> NativeAd.DefaultImpls.noOpLoadSuccess();
            case 2 -> MiscUtils.singletonSet("ad-selection-start-failed");
            // A fresh view id on each call, boxed as Integer.
            case 3 -> View.generateViewId();
            case 4 -> InMobiConsentManager.getInstance("InMobi");
            // Ids outside 0 to 4, negatives included, get a new formatter on every call.
            default -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        };
    }
}
