package ads.rtb;

import app.ads.result.ErrorCode;

/**
 * Reports whether rendering ended ready or with an error.
 */
public interface RendererListener {
    void onError(ErrorCode errorCode, String error);
    void onReady();
}
