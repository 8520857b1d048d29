package ads.admob2;

import android.app.Activity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

/**
 * Subclasses override only the callbacks they need; both do nothing by default.
 */
abstract public class ActivityLifecycleListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

        // A null property name throws, and other names are ignored. The new value must be an
        // Activity.
        switch (Objects.requireNonNull(propertyChangeEvent.getPropertyName())) {
            case "property-change-on-resume" -> onResume((Activity) propertyChangeEvent.getNewValue());
            case "property-change-on-pause" -> onPause((Activity) propertyChangeEvent.getNewValue());
        };

    }

    public void onPause(Activity activity) {}

    public void onResume(Activity activity) {}

}
