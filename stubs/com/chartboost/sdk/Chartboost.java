// Stand-in for the Chartboost ad SDK's entry point (the SDK is not served by a registry): the
// data-use consents it is given are taken and dropped.
package com.chartboost.sdk;

import android.content.Context;
import com.chartboost.sdk.privacy.model.DataUseConsent;

public final class Chartboost {
    private Chartboost() {
    }

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
    }
}
