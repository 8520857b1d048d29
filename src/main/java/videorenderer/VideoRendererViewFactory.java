/*
 * Factory that creates a new VideoRendererView on each call, passing it the ad config and
 * callbacks stored at construction, so every view it makes shares that same pair.
 */
package videorenderer;

import android.content.Context;

import callbacks.RendererCallbacks;
import config.AdConfig;
import factory.RendererViewFactory;
import renderer.RendererView;

public class VideoRendererViewFactory implements RendererViewFactory {

	public AdConfig adConfig;
	public RendererCallbacks callbacks;

	public VideoRendererViewFactory(AdConfig adConfig, RendererCallbacks callbacks) {
		super();
		this.adConfig = adConfig;
		this.callbacks = callbacks;
	}

	@Override
	public RendererView createRendererView(Context context) {
		return new VideoRendererView(context, this.adConfig, this.callbacks);
	}

}
