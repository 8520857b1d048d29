package app.callbacks;

import app.requests.CaptionRequest;

/**
 * A merged group of callbacks: kind picks the work, target is what it works on. Of its kinds only
 * 0 is written (waterfall/WaterfallLoader's 11 and the reward group's 7 stand in no file): a failed
 * chapters request of app/callbacks/WebVttCaptionController. The item's cues were already cleared
 * when its load began, so they stay empty.
 */
public final class MultiTypeFunction implements CaptionRequest.ErrorListener {
    public final Object target;
    public final int kind;

    public MultiTypeFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onErrorResponse(Exception error) {
        switch (kind) {
            case 0:
                ((WebVttCaptionController) target).reset();
                return;
            default:
                return;
        }
    }
}
