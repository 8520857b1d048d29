// Stand-in for the InMobi ad SDK's init listener (the SDK is not served by a registry): a null
// error means the SDK is initialized.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
