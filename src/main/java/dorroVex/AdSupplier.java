/*
 * Returns one of five fixed values chosen by the kind given at construction: two ad no-op
 * defaults, the result of v_2.B0, the service locator's default dispatcher, or a new
 * VideoGalleryController.
 */
package dorroVex;

import com.ixtenix.felis.ads.mrec.MediumRectangle;
import com.ixtenix.felis.ads.nat.NativeAd;

import app.component.ServiceLocator;
import app.videogallery4.VideoGalleryController;

import o30.v_2;

public final class AdSupplier implements d40.a_2 {

    public final int kind;

    public AdSupplier(int kind) {
        this.kind = kind;
    }


    /**
     * Nothing is cached between calls: kind 3 and every unmatched kind, negatives included, fetch
     * the ServiceLocator singleton at call time, and the default branch builds a new controller
     * each time.
     */
    @Override
    public Object invoke() {
        switch (kind) {
            case 0 -> {
                return MediumRectangle.DefaultImpls.noOpShowComplete();
            }
            case 1 -> {
                return NativeAd.DefaultImpls.noOpLoadFailure();
            }
            case 2 -> {
                return v_2.B0(new j40.d_2(300, 599, 1));
            }
            case 3 -> {
                var companion = ServiceLocator.Companion;
                var locator = companion.getInstance();
                return locator.getDefaultDispatcher();
            }
            default -> {
                var companion = ServiceLocator.Companion;
                var locator = companion.getInstance();
                return new VideoGalleryController(locator);
            }
        }
    }
}
