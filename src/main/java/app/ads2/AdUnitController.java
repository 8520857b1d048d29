/*
 * Contract for an ad unit that reports readiness, shows itself with clickable views, and can be
 * expired.
 */
package app.ads2;

import android.app.Activity;
import android.view.View;

import ads3.AdUnitEventListener;

import java.util.Map;

public interface AdUnitController {

    boolean isReady();

    void show(
            Activity activity, AdUnitEventListener listener, Map<String, View> clickableViews);

    void expire();
}
