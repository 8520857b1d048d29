/*
 * Each get builds a new VideoGalleryRepository from the SharedPreferences and JsonParser that its
 * two providers return at that moment.
 */
package app.galvalin;

import android.content.SharedPreferences;

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository;

import iv.Factory;

import provider.tracker.JsonParser;

public final class VideoTrackerFactory implements Factory {

    public final xv.Provider<SharedPreferences> preferencesProvider;

    public final xv.Provider<JsonParser> trackerProvider;

    public VideoTrackerFactory(xv.Provider<SharedPreferences> preferencesProvider, xv.Provider<JsonParser> trackerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so repeated calls yield separate repositories.
        return new VideoGalleryRepository(preferencesProvider.get(), trackerProvider.get());
    }
}
