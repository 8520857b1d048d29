// Stand-in for the Bigo ad SDK's rewarded video ad (the SDK is not served by a registry).
package sg.bigo.ads.api;

public class RewardVideoAd extends InterstitialAd {
}
