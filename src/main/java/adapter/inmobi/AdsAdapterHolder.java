/*
 * Keeps one lazily created AdsAdapterHolder in a public static field and returns it from every
 * getInstance call.
 */
package adapter.inmobi;

import app.ads.AdsAdapter;

public final class AdsAdapterHolder extends AdsAdapter {

    public static AdsAdapterHolder instance;

    public static AdsAdapterHolder getInstance() {
        if (instance == null) {
            instance = new AdsAdapterHolder();
        }
        return instance;
    }

}
