/*
 * Contract for showing an ad in an activity, reporting to a listener.
 */
package app.display;

import android.app.Activity;

import app.adapter.AdUnitsEventListener;

public interface Showable {
    void show(Activity activity, AdUnitsEventListener adUnitsEventListener);
}
