// Stand-in for the IMA SDK's factory (IMA is not served by the registry): app/setup/PlayerFactory
// takes its one instance and hands it to the IMA ad view when the IMA module is present.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkFactory {
    private static ImaSdkFactory instance;

    public static synchronized ImaSdkFactory getInstance() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }
}
