/*
 * Click listener whose kind picks an action on the held object. Kinds 0 and 1 forward the view to
 * MenuView.j and NextUpView.a, and kind 2 toggles a VastPlaybackView's play button and runs a
 * matching pauseAd script. Kind 3 clicks a GameItemHolder's offer button, 4 calls
 * OfflineBannerAd.handleClick, 5 forwards to c_2.d, and any other kind calls a() on an
 * SAInterstitialAd.
 */
package com.jwplayer.ui.views;

import android.view.View;

import com.ixtenix.talkingtomtimerush.R;

import app.ixbenia.holder.GameItemHolder;
import app.ads.offline.OfflineBannerAd;
import app.vast.ui.VastPlaybackView;
import webplayer.WebPlayerController.PlayerBridge;

import tv.superawesome.sdk.publisher.SAInterstitialAd;

public final class q0_2 implements View.OnClickListener {
    public final int b;
    public final Object c;

    public q0_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.b) {
            case 0:
                MenuView.j((MenuView) this.c, view);
                return;
            case 1:
                NextUpView.a((NextUpView) this.c, view);
                return;
            case 2:
                VastPlaybackView vastPlaybackView = (VastPlaybackView) this.c;
                // The button's previous activated state lands in isFullscreen and picks the
                // branch; the button then takes the opposite state, so repeated clicks alternate.
                vastPlaybackView.isFullscreen = vastPlaybackView.playImageView.isActivated();
                vastPlaybackView.playImageView.setActivated(!vastPlaybackView.isFullscreen);
                // An activated button runs pauseAd(true), otherwise pauseAd(false); either script
                // goes through the playback listener, which must be a PlayerBridge for the cast to
                // hold.
                if (vastPlaybackView.isFullscreen) {
                    ((PlayerBridge) vastPlaybackView.playbackListener).owner.playerHost.scriptExecutor.execute("playerInstance.pauseAd(true);", true, true);
                } else {
                    ((PlayerBridge) vastPlaybackView.playbackListener).owner.playerHost.scriptExecutor.execute("playerInstance.pauseAd(false);", true, true);
                    // Resuming also hides the play image (8 is GONE) and sets the holder's
                    // background to the transparent color.
                    vastPlaybackView.playImageView.setVisibility(8);
                    vastPlaybackView.playerHolderLayout.setBackgroundColor(vastPlaybackView.getResources().getColor(R.color.jw_transparent));
                }
                return;
            case 3:
                ((GameItemHolder) this.c).offerButton.performClick();
                return;
            case 4:
                ((OfflineBannerAd) this.c).handleClick();
                return;
            case 5:
                com.vungle.ads.c_2.d((com.vungle.ads.c_2) this.c, view);
                return;
            default:
                SAInterstitialAd interstitialAd = (SAInterstitialAd) this.c;
                i00.a_2 sharedState = SAInterstitialAd.h;
                interstitialAd.a();
                return;
        }
    }
}
