/*
 * Declares the operations an ad container presenter offers for an adapter type T. These cover
 * binding to an activity and view group, loading, showing and hiding an ad for given ad units,
 * showing or hiding its labels, and attaching to or detaching from its container.
 */
package ads.container2;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import app.ads.overlay.PlayerHolder;

import ad.adapters.AdFormatInfo;

public interface AdContainerHost<T extends AdAdapter> {
    void attachToContainer();

    void bindTo(Activity activity, ViewGroup viewGroup);

    void detach();

    void hideAd(PlayerHolder playerHolder, AdUnits adUnits);

    void hideLabels();

    boolean isAttached();

    void loadAd(PlayerHolder playerHolder, AdUnits adUnits, AdFormatInfo adFormatInfo);

    void showAd(T ad, PlayerHolder playerHolder, AdUnits adUnits, AdFormatInfo adFormatInfo);

    void showLabel();
}
