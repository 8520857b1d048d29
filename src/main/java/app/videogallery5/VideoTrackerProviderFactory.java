/*
 * Injection provider that builds a VideoTrackerImpl from analytics, a JSON codec, a repository and
 * a clock. The repository comes from VideoTrackerFactory, so each tracker gets a newly built
 * repository. The clock is read from the component held by its provider rather than through that
 * provider's get().
 */
package app.videogallery5;

import app.factory.Analytics;
import app.net.JsonCodec;
import app.videogallery4.VideoGalleryComponent;
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryRepository;
import com.ixtenix.felis.videogallery.core.tracker.VideoTrackerImpl;
import app.activity.injection.Provider2;
import time.Clock;

public final class VideoTrackerProviderFactory implements Provider2 {
    public final VideoGalleryComponent.AnalyticsProvider dependencyA;
    public final VideoGalleryComponent.JsonCodecProvider dependencyB;
    public final VideoTrackerFactory trackerFactory;
    public final VideoGalleryComponent.ClockProvider dependencyD;

    public VideoTrackerProviderFactory(VideoGalleryComponent.AnalyticsProvider dependencyA, VideoGalleryComponent.JsonCodecProvider dependencyB, VideoTrackerFactory videoTrackerFactory, VideoGalleryComponent.ClockProvider dependencyD) {
        this.dependencyA = dependencyA;
        this.dependencyB = dependencyB;
        this.trackerFactory = videoTrackerFactory;
        this.dependencyD = dependencyD;
    }

    @Override
    public Object get() {
        Analytics dependency = (Analytics) dependencyA.get();
        JsonCodec jsonCodec = (JsonCodec) dependencyB.get();
        // Calling the factory here builds a separate repository for every tracker instead of
        // sharing one.
        VideoGalleryRepository repository = (VideoGalleryRepository) trackerFactory.get();
        // The clock comes from the ClockProvider's component field through getClock, so that
        // component must be set when get() runs.
        Clock clock = dependencyD.component.getClock();
        return new VideoTrackerImpl(dependency, jsonCodec, repository, clock);
    }
}
