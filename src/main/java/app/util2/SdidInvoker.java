/*
 * Runnable that the config response handler starts, which checks the ReferrerManager it was given
 * before invoking SDID handlers. It only writes debug messages: one for a null manager, one for a
 * null config, and otherwise one saying the accessor handler is null. Any throwable is caught and
 * logged, so the background thread ends without propagating it.
 */
package app.util2;

public final class SdidInvoker implements Runnable {
    public final ReferrerManager instance;

    public SdidInvoker(ReferrerManager instance) {
        this.instance = instance;
    }

    @Override
    public final void run() {
        String string;
        try {
            ReferrerManager referrerManager = this.instance;

            if (referrerManager == null) {
                string = "can't invoke sdid handlers - singular instance is null";
                ConfigRequest.log.debug(string);
                return;
            }

            if (referrerManager.config == null) {
                string = "can't invoke sdid handlers - singular config is null";
                ConfigRequest.log.debug(string);
                return;
            }

            string = "can't invoke sdid handlers - SDID accessor handler is null";
            ConfigRequest.log.debug(string);
        } catch (Throwable e) {
            ConfigRequest.log.debug("invoking sdid accessor handlers handlers failed with error: " + FailureCallback.describe(e));
        }
    }
}
