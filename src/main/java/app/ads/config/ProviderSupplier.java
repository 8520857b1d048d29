/*
 * Returns one of five config objects chosen by a stored index. It gives the shared
 * PermissionDialogController, an Adx builder or InMobi consent manager created with their names,
 * the AdjustableBanner emptyOnFail value, or else a new empty LinkedHashMap. The Function0 here
 * comes from the function package, not Kotlin's.
 */
package app.ads.config;

import com.ixtenix.felis.ads.banner.AdjustableBanner;

import ads.AdxRequestBuilder;

import java.util.LinkedHashMap;

import adapter.inmobi.InMobiConsentManager;

import function.Function0;

public final class ProviderSupplier implements Function0 {
    public final int index;

    public ProviderSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return PermissionDialogController.INSTANCE;
            case 1:
                return AdxRequestBuilder.create("Adx");
            case 2:
                return InMobiConsentManager.create("InMobi");
            case 3:
                return AdjustableBanner.DefaultImpls.emptyOnFail();
            default:
                return new LinkedHashMap<>();
        }
    }
}
