/*
 * Adapter contract for showing an ad, reporting readiness and releasing resources; ManagedAdUnit
 * casts each result's adapter to it.
 */
package app.ads2;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.adapter.AdAdapterListener;

import adapter.api.NativeAdViews;

public interface ShowableAdAdapter extends AdAdapter {

    /** Show ad to the user. */
    public void show(Activity activity, AdAdapterListener listener, NativeAdViews nativeViews);

    public boolean isReady();

    public void destroy();
}
