/*
 * Supplies the video gallery tracker from FelisVideoGallery, both through the static
 * provideTracker and through get. A null tracker raises a NullPointerException instead of being
 * handed on.
 */
package app.providers;

import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker;

import java.util.Objects;

import app.videogallery2.FelisVideoGallery;

public final class VideoGalleryTrackerModule implements dagger.internal.Factory {
    public static VideoGalleryTracker provideTracker() {
        // reading the field makes sure the module class is initialized
        int marker = TrackerProviderModule.initMarker;
        VideoGalleryTracker videoGalleryTracker = FelisVideoGallery.getTracker();
        Objects.requireNonNull(videoGalleryTracker, "Cannot return null from a non-@Nullable @Provides method");
        return videoGalleryTracker;
    }

    @Override
    public Object get() {
        return provideTracker();
    }
}
