// Stand-in for the BidMachine ad SDK's init callback (the SDK is not served by a registry).
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
