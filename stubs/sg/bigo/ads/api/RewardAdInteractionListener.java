// Stand-in for the Bigo ad SDK's rewarded interaction listener (the SDK is not served by a
// registry).
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
