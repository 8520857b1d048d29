/*
 * Native ad contract: binds the ad into the given NativeAdViews for an activity, plus destroy3.
 */
package adapter.api;

import android.app.Activity;

public interface NativeAdAdapter extends AdAdapter2 {
    void bindNativeAd(Activity activity, NativeAdViews views);

    void destroy3();
}
