/*
 * Injection provider that builds a new VideoGalleryRepository on each get() from shared
 * preferences and a JSON codec supplied by its two providers.
 */
package app.videogallery5;

import android.content.SharedPreferences;

import app.net.JsonCodec;
import app.videogallery4.VideoGalleryComponent;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository;
import app.activity.injection.ContextProvider;
import app.activity.injection.Provider2;

public final class VideoTrackerFactory implements Provider2 {
    public final ContextProvider preferencesProvider;
    public final VideoGalleryComponent.JsonCodecProvider jsonCodecProvider;

    public VideoTrackerFactory(ContextProvider preferencesProvider, VideoGalleryComponent.JsonCodecProvider jsonCodecProvider) {
        this.preferencesProvider = preferencesProvider;
        this.jsonCodecProvider = jsonCodecProvider;
    }

    @Override
    public Object get() {
        // Both provider results are cast, so the context provider must yield SharedPreferences and
        // the codec provider must yield a JsonCodec, or a ClassCastException follows.
        SharedPreferences preferences = (SharedPreferences) preferencesProvider.get();
        JsonCodec jsonCodec = (JsonCodec) jsonCodecProvider.get();
        return new VideoGalleryRepository(preferences, jsonCodec);
    }
}
