/*
 * Factory whose get returns a fresh RetryDialogCallback on each call; Holder exposes one shared
 * factory.
 */
package app.ads.core;

public final class HandlerFactory implements app.ixbenia.Factory {

    @Override
    public Object get() {
        return new RetryDialogCallback();
    }

    public static final class Holder {
        public static final HandlerFactory INSTANCE = new HandlerFactory();
    }
}
