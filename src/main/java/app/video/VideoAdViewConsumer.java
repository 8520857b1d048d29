/*
 * Holds three untyped references. When accept receives a value, it casts them to
 * VideoAdViewFactory, its VideoPlayerListener and a VastScenario, casts the value to Either, and
 * passes all four to VideoAdViewFactory.a.
 */
package app.video;

import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.VastScenario;

import ads.webview2.WebViewListener;

public final class VideoAdViewConsumer implements WebViewListener, NonNullConsumer {
    /**
     * The fields are typed as Object and cast only inside accept, so the constructor accepts any
     * three references.
     */
    public final Object factory;
    public final Object playerListener;
    public final Object scenario;

    public VideoAdViewConsumer(Object factory, Object playerListener, Object scenario) {
        this.factory = factory;
        this.playerListener = playerListener;
        this.scenario = scenario;
    }

    @Override
    public void accept(Object obj) {
        VideoAdViewFactory.a((VideoAdViewFactory) this.factory, (VideoAdViewFactory.VideoPlayerListener) this.playerListener, (VastScenario) this.scenario, (Either) obj);
    }
}
