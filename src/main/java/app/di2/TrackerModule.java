package app.di2;

import app.orientation.OrientationListener;
import app.orientation.ScreenOrientationManager;

public final class TrackerModule implements dagger.internal.Factory {
    /**
     * Returns a new ScreenOrientationManager on every call; nothing is cached.
     */
    public static OrientationListener provideOrientationListener() {
        // reading the field makes sure the module class is initialized
        int marker = OrientationModule.initMarker;
        return new ScreenOrientationManager();
    }

    @Override
    public Object get() {
        return provideOrientationListener();
    }
}
