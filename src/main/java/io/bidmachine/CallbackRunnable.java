/*
 * Runs one of two deferred callbacks chosen by type. Type 0 treats payload as an ad's
 * InternalCallback and reports the full-screen close to its listener. Any other type hands payload
 * to NetworkRegistry.invokeCallback.
 */
package io.bidmachine;

public final class CallbackRunnable implements Runnable {

    public final int type;
    public final Object payload;

    public CallbackRunnable(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            // type 0: notify the ad's listener that the full screen ad was closed
            case 0: {
                BidMachineAd ad = ((BidMachineAd.InternalCallback) payload).outer;
                if (ad.listener instanceof AdFullScreenListener) {
                    ad.log("notify AdClosed");
                    ((AdFullScreenListener) ad.listener).onAdClosed(
                            ad,
                            ad.isFinishTracked.get()
                    );
                }
                // Runs after the close notification, so the listener receives the ad before it is
                // destroyed.
                if (ad.isDuplicateShowDisabled()) {
                    ad.log("duplicate showing is disabled, starting destroy internally");
                    ad.destroy();
                }
                return;
            }
            // Every type other than 0 lands here, so payload must then be a
            // NetworkRegistryCallback or the cast throws ClassCastException.
            default:
                NetworkRegistry.invokeCallback((NetworkRegistryCallback) payload);
                return;
        }
    }
}
