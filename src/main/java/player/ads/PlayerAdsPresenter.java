/*
 * Registers itself for pause and resume lifecycle events and clears ad state when the player
 * stops. stop() calls resetAds(), which disallows and hides ads on the view model and tells the ad
 * presenter not to resume after an ad. The ad-break, blank, index and source listener callbacks
 * and pause() are empty. Only stop() and isPipSupported() have effects.
 */
package player.ads;

import android.os.Build;

import androidx.activity.j0_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks2.LifecycleEvent;
import app.callbacks2.Pausable;
import app.callbacks2.Stoppable;

import app.listener2.AdBreakListener;
import app.listener2.BlankListener;
import app.listener2.IndexChangeListener;
import app.listener2.SourceRefListener;

import app.event.BlankEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.SourceRefEvent;

import app.player.ui.AdPresenter;
import app.player.ui.PlayerControlsViewModel;

import app.player.control.PlayerStateTracker;
import app.playback3.PlayerController;
import app.ui.controls.ControlsRegistry;
import app.events.PlaybackEventHandler;
import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;

import com.applovin.impl.u8;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

public final class PlayerAdsPresenter implements Pausable, Stoppable, AdBreakListener, IndexChangeListener, SourceRefListener, BlankListener {
   @NonNull
   public final ErrorDispatcher adsManager;
   @NonNull
   public final PlaybackEventHandler analytics;
   @Nullable
   public AdPresenter adPresenter;
   @NonNull
   public final AdEventDispatcher adConfig;
   @Nullable
   public PlayerControlsViewModel viewModel;
   @NonNull
   public final ControlsRegistry settings;

   public PlayerAdsPresenter(@NonNull PlayerController playerController, @NonNull ControlsRegistry controlsRegistry, @NonNull PlayerStateTracker stateTracker, @NonNull PlaybackEventHandler eventHandler, @NonNull ErrorDispatcher errorDispatcher, @NonNull AdEventDispatcher adEventDispatcher, @NonNull j0_2 activityOwner, @NonNull JWPlayerView playerView, @NonNull LifecycleEventDispatcher lifecycleDispatcher) {
      this.analytics = eventHandler;
      this.settings = controlsRegistry;
      this.adsManager = errorDispatcher;
      this.adConfig = adEventDispatcher;
      if (Build.VERSION.SDK_INT >= 26) {
         u8.b();
      }

      lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
      lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
   }

   /**
    * Picture-in-picture is always reported as unsupported: each call sends the 309101 warning and
    * returns false.
    */
   public final boolean isPipSupported() {
      this.analytics.sendWarning("Error Code: 309101 Picture in picture is not supported", 309101);
      return false;
   }

   /**
    * Each step is skipped when its field is null, so a call before the view model or ad presenter
    * is set does nothing for that field.
    */
   public final void resetAds() {
      PlayerControlsViewModel currentViewModel = this.viewModel;
      if (currentViewModel != null) {
         currentViewModel.adsAllowed = false;
         currentViewModel.adsVisible.setValue(false);
         this.viewModel.getClass();
      }

      AdPresenter currentAdPresenter = this.adPresenter;
      if (currentAdPresenter != null) {
         currentAdPresenter.resumeAfterAd = false;
      }

   }

   @Override
   public final void onAdBreakEnd(IntEvent event) {
   }

   @Override
   public final void onBlank(BlankEvent event) {
   }

   @Override
   public final void onIndexChanged(IndexedEvent event) {
   }

   @Override
   public final void onSourceRef(SourceRefEvent event) {
   }

   @Override
   public final void pause() {
   }

   @Override
   public final void stop() {
      // Stopping the player also resets ads; pause() leaves them as they are.
      this.resetAds();
   }
}
