// Stand-in for the Smaato SDK's VAST video player and its listener (the SDK is not served by
// a registry).
package com.smaato.sdk.video.vast.vastplayer;

public class VastVideoPlayer {
    public interface EventListener {
        void onAdClick();

        void onAdError();

        void onClose();

        void onCompanionShown();

        void onComplete();

        void onMute();

        void onPaused();

        void onResumed();

        void onUnmute();

        void onVideoImpression();
    }
}
