package app.callbacks;

import app.requests.CaptionRequest;

/**
 * A merged group of callbacks: kind picks the work, target is what it works on. Only kind 0 stands
 * in the tree: the body of an external chapters track goes to
 * app/callbacks/WebVttCaptionController.parseWebVtt.
 */
public final class MultiTypeCallback implements CaptionRequest.Listener {
    public final Object target;
    public final int kind;

    public MultiTypeCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onResponse(String response) {
        switch (kind) {
            case 0:
                ((WebVttCaptionController) target).parseWebVtt(response);
                return;
            default:
                return;
        }
    }
}
