package ads5;

/**
 * Pauses or resumes ad playback through the controller's current ads controller.
 */
public final class PlaybackStateTask implements Runnable {

    public final AdViewContainer controller;
    public final boolean paused;


    public PlaybackStateTask(AdViewContainer parent, boolean toPause) {
        controller = parent;
        paused = toPause;
    }

    /**
     * Does nothing while no ads controller is set.
     */
    @Override public final void run() {
        ImaAdsController manager = controller.adsController;
        if (manager != null) {
            manager.setPlaybackPaused(paused);
        }
    }
}
