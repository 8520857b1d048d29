/*
 * Contract for turning parsed ad configuration into a list of adapter instances. One method works
 * from an adapter group with an explicit placement. The other looks up the placement that an ad
 * request names. Both pass the task scheduler and the property change support on to what they
 * build.
 */
package ads.adapter;

import android.app.Activity;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import app.fill.TaskScheduler;
import ads.request.AdRequest;

public interface AdAdapterProvider {
    public ArrayList createAdapters(
            NavidAdConfig.AdAdapterGroup group,
            NavidAdConfig.AdUnit navidAdConfigParsed,
            NavidAdConfig.Placement placement,
            TaskScheduler fillManager,
            PropertyChangeSupport propertyChangeSupport);

    /**
     * Unlike createAdapters, the placement comes from the request instead of a parameter, and an
     * activity is also supplied.
     */
    public ArrayList createAdaptersForPlacement(
            NavidAdConfig.AdUnit navidAdConfigParsed,
            AdRequest request,
            TaskScheduler fillManager,
            PropertyChangeSupport propertyChangeSupport,
            Activity activity
    );
}
