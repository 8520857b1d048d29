/*
 * Packs a one-argument callback as a pair of an integer selector and a captured object, so one
 * class covers fifteen different actions across banner, interstitial, rewarded, rich media and
 * video code. The constructor fixes both values; accept then switches on the selector, casts the
 * captured object and the incoming argument to the types that branch expects, and hands them to
 * one listener, builder setter or static helper. Neither field changes after construction, so an
 * instance can be invoked repeatedly and always acts on the same target.
 */
package com.smaato.sdk.banner.viewmodel;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.vastplayer.VastPlayerHost;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.util.HashMap;

/**
 * Consumer whose action is selected by {@code id} and applied to the captured {@code target}.
 */
public final class EventDispatchConsumer implements Consumer {

    /**
     * Chooses the branch in accept: values 0 through 13 have their own case, and every other
     * value, negative ones included, runs the default branch.
     */
    public final int id;
    /**
     * Receiver or first argument of the chosen action; its runtime type must match the cast in the
     * selected branch, otherwise accept throws ClassCastException.
     */
    public final Object target;

    /**
     * Takes the target first and the selector second, the reverse of the field order.
     */
    public EventDispatchConsumer(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Example: built with id 7, the argument is cast to String and passed to the captured
        // MraidInteractor's handleExpand; built with id 20, the default branch treats the target
        // as a VastElementView and the argument as its presenter.
        switch (this.id) {
            case 0:
                ((BannerView.EventListener) this.target).onAdTTLExpired((BannerView) obj);
                return;
            case 1:
                LifecycleAdapter.deliverToObserver((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                InterstitialCsmAdLoader.addToMap((String) obj, (HashMap) this.target);
                return;
            case 3:
                InterstitialAdActivity.applyFlag((InterstitialAdActivity) this.target, (Boolean) obj);
                return;
            case 4:
                VideoModuleInterface.registerDependencies((VideoModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 5:
                ((EventListener) this.target).onAdClicked((RewardedInterstitialAd) obj);
                return;
            case 6:
                BannerModuleInterface.registerDependencies((BannerModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 7:
                ((MraidInteractor) this.target).handleExpand((String) obj);
                return;
            case 8:
                // Here the captured value is the Boolean and the argument is a Consumer, so the
                // data travels in the target rather than in the argument.
                MraidPresenterImpl.deliverFlag((Boolean) this.target, (Consumer) obj);
                return;
            case 9:
                RichMediaHtmlUtils.appendFlag((StringBuilder) this.target, (Boolean) obj);
                return;
            case 10:
                ((Companion.Builder) this.target).setAdSlotID((String) obj);
                return;
            case 11:
                ((Verification.Builder) this.target).setVendor((String) obj);
                return;
            case 12:
                // The surface is the captured value and the player host arrives as the argument.
                VideoPlayerView.passSurface((Surface) this.target, (VastPlayerHost) obj);
                return;
            case 13:
                SurfaceHolder surfaceHolder = (SurfaceHolder) this.target;
                VastSurfaceHolder.OnSurfaceDestroyedListener onSurfaceDestroyedListener = (VastSurfaceHolder.OnSurfaceDestroyedListener) obj;
                // The surface is read from the holder when accept runs, not when the consumer is
                // built.
                Surface surface = surfaceHolder.getSurface();
                // The listener is notified only while the holder reports a surface; with a null
                // surface the call ends without effect.
                if (surface != null) {
                    onSurfaceDestroyedListener.onSurfaceDestroyed(surface);
                    return;
                }
                return;
            default:
                VastElementView.bindPresenter((VastElementView) this.target, (VastElementPresenter) obj);
                return;
        }
    }
}
