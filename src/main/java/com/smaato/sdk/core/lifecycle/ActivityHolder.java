/*
 * Runs one of eight fixed actions on each value passed to accept, and the constructor's index
 * picks that action once. Indexes 0 to 6 have their own cases, and every other int, including
 * negatives, falls to the default branch. Each branch except case 5 casts the value to the type
 * its action needs, so a value of another type fails with ClassCastException. The branches that
 * call a method on the value also fail on null.
 */
package com.smaato.sdk.core.lifecycle;

import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.VastPlayerHost.VastPlayerCallback;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

// Consumer whose action on the accepted value is selected by caseIndex.
public final class ActivityHolder implements com.smaato.sdk.core.util.fi.Consumer {
    /**
     * Final and set only in the constructor, so an instance always runs the same branch; index 9
     * and index -1 both reach the default onVideoEvent call.
     */
    public final int caseIndex;

    public ActivityHolder(int i) {
        this.caseIndex = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ((ProcessLifecycleOwner.Listener)obj).onLastActivityStopped();
                return;
            case 1:
                InterstitialAdBaseDelegate.runCallback((com.smaato.sdk.core.util.fi.Consumer)obj);
                return;
            case 2:
                ((RichMediaWebView.Callback)obj).onAdViolation("JS_CONFIRM_DIALOG", "");
                return;
            case 3:
                VideoModuleInterface.registerFactories((com.smaato.sdk.core.di.DiRegistry)obj);
                return;
            case 4:
                ((MraidInteractor.Callback)obj).processRestoreOriginalOrientation();
                return;
            case 5:
                ParseError parseError = (ParseError) obj;
                return;
            case 6:
                VastVideoPlayerPresenter.releasePlayerView((VastVideoAdPlayerView)obj);
                return;
            default:
                ((VastPlayerCallback)obj).onVideoEvent();
                return;
        }
    }
}
