// Stand-in for the Bigo ad SDK's load listener (the SDK is not served by a registry).
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(AdError error);
}
