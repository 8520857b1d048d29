package app.player.control;

/**
 * A merged lambda group (target, kind) of which this file holds one case: 0, posted by
 * PlayerPresenter.stop (what its lifecycle dispatcher calls on ON_RESUME): the player page's web view
 * resumes, the counterpart of the pause PlayerPresenter.resetState posts (group q0_2, case 17). No
 * other case stands in any file.
 */
public final class AdErrorMapper implements Runnable {
    public final Object target;
    public final int kind;

    public AdErrorMapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((PlayerPresenter) this.target).getWebView().onResume();
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
