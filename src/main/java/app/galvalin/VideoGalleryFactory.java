/*
 * get builds a new VideoGalleryTrackerImpl on each call. It takes analytics, a JsonParser, the
 * video gallery repository and an x_2 from its four providers, in that argument order. Providers
 * are read only when get runs, not at construction.
 */
package app.galvalin;

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTrackerImpl;

import engine.Analytics;

import iv.Factory;

import provider.tracker.JsonParser;

import xv.Provider;

import yw.x_2;

public final class VideoGalleryFactory implements Factory {

    public final Provider<Analytics> adProvider;

    public final Provider<JsonParser> trackerProvider;

    public final Provider<VideoGalleryRepository> videoTrackerProvider;

    public final Provider<x_2> scopeProvider;

    public VideoGalleryFactory(Provider<Analytics> adProvider, Provider<JsonParser> trackerProvider, Provider<VideoGalleryRepository> videoTrackerProvider, Provider<x_2> scopeProvider) {
        this.adProvider = adProvider;
        this.trackerProvider = trackerProvider;
        this.videoTrackerProvider = videoTrackerProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        // Each call asks every provider again, so whether instances are shared depends on the
        // providers, not on this factory.
        return new VideoGalleryTrackerImpl(adProvider.get(), trackerProvider.get(), videoTrackerProvider.get(), scopeProvider.get());
    }
}
