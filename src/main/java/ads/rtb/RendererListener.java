package ads.rtb;

import app.ads.result.ErrorCode;

/**
 * Reports whether rendering ended ready or with an error.
 */
public interface RendererListener {
    void onError(ErrorCode errorCode, String error);
    void onReady();

    /** A render that failed with the processor's error (ImageCachingAdapter): its code and message. */
    default void onRenderFailed(app.ads.result.AdError2 error) {
        onError(error.code, error.message);
    }
}
