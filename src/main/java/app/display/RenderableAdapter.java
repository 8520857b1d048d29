/*
 * An ad adapter that can render into an activity with format info; InterstitialAdapter casts
 * stored adapters to it.
 */
package app.display;

import android.app.Activity;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ad.adapters.AdFormatInfo;

public interface RenderableAdapter extends AdAdapter {
    void render(Activity activity, AdFormatInfo adFormatInfo);
}
