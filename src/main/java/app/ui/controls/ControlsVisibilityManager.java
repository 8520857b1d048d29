/*
 * Decides when the player's control views hide and show, based on playback, pause, lock, focus,
 * ad-break, playlist and accessibility events. The constructor registers this object with the
 * lifecycle, event and accessibility dispatchers, and release undoes those registrations. Every
 * visibility change goes through the Hideable entries in listeners, and many paths skip
 * AdPresenter instances. Delayed hiding always goes through one pending hideRunnable on the
 * handler: each scheduling path cancels the previous one and posts a new task, so only one is ever
 * pending.
 */
package app.ui.controls;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

import app.banner.DeferredAdTask;
import app.callbacks2.LifecycleEvent;
import app.callbacks2.Releasable;
import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.ViewEventDispatcher;
import app.event.BlankEvent;
import app.event.BooleanEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.NamedIntEvent;
import app.event.SourceRefEvent;
import app.eventtype.AdEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.listener2.AdBreakListener;
import app.listener2.BufferListener;
import app.ui.controls.listeners.IdleListener;
import app.listener2.LockListener;
import app.listener2.PlayListener;
import app.ui.controls.listeners.PlaylistItemListener;
import app.ui.controls.listeners.ResumeListener;
import app.listener2.StopListener;
import app.player.ui.AdPresenter;
import app.player.ui.PlayerViewModel;
import eventtypes.CastEventType;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import java.util.ArrayList;

public final class ControlsVisibilityManager implements PlayerContext, ResumeListener, StopListener, PlayListener, BufferListener, AccessibilityManager.AccessibilityStateChangeListener, IdleListener, LockListener, Releasable, PlaylistItemListener, AdBreakListener {
    /**
     * Static, so it is shared by every instance; on API 29 and above each constructor replaces it
     * with a value derived from the accessibility manager.
     */
    public static int accessibleTimeoutMs = 5000; // For accessibility, longer hide delay
    /**
     * Static and shared; onAccessibilityStateChanged swaps it between accessibleTimeoutMs and
     * 2000, so the last state change affects every instance.
     */
    public static int hideTimeoutMs = 2000; // Amount of time before controls will hide automatically, in ms

    /**
     * Raw list that the loops below cast to Hideable; any element of another type throws
     * ClassCastException while it is iterated.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * The single pending hide task; it is kept so the next scheduling call can remove it from the
     * handler before posting a new one.
     */
    public Runnable hideRunnable;
    public final Handler handler;
    public final ErrorDispatcher playerEvents;
    public final LevelDispatcher playlistEvents;
    public final AdEventDispatcher adEvents;
    public final ViewEventDispatcher contentEvents;
    @NonNull
    public final AccessibilityManager accessibilityManager;
    public boolean isAdPlaying = false;
    public boolean userInteracting;
    public boolean isPaused;
    public boolean isPlaying;
    public boolean isFocused;
    public boolean isLocked;

    public ControlsVisibilityManager(@NonNull LifecycleEventDispatcher lifecycleDispatcher, @NonNull Handler handler, @NonNull ErrorDispatcher playerEventDispatcher, @NonNull LevelDispatcher playlistEventDispatcher, @NonNull AdEventDispatcher adEventsDispatcher, @NonNull ViewEventDispatcher chromeEvents, AccessibilityManager accessibilityManager) {
        this.handler = handler;
        this.playerEvents = playerEventDispatcher;
        this.playlistEvents = playlistEventDispatcher;
        this.adEvents = adEventsDispatcher;
        this.contentEvents = chromeEvents;
        this.accessibilityManager = accessibilityManager;
        if (Build.VERSION.SDK_INT >= 29) {
            ControlsVisibilityManager.accessibleTimeoutMs = androidx.media3.exoplayer.mediacodec.Api29Calls.c(this.accessibilityManager, ControlsVisibilityManager.accessibleTimeoutMs);
        }

        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        // Runs before the listener is added, so hideTimeoutMs already matches the current
        // accessibility state; only later changes arrive through the callback.
        onAccessibilityStateChanged(accessibilityManager.isEnabled());
        accessibilityManager.addAccessibilityStateChangeListener(this);
        playerEventDispatcher.addListener(PlaybackEventType.PLAY, this);
        playerEventDispatcher.addListener(PlaybackEventType.ERROR, this);
        playerEventDispatcher.addListener(PlaybackEventType.PAUSE, this);
        playerEventDispatcher.addListener(PlaybackEventType.IDLE, this);
        playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        adEventsDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adEventsDispatcher.addListener(AdEventType.AD_BREAK_END, this);
        chromeEvents.addListener(CastEventType.LOCK, this);
    }

    @Override
    public void onPlay(BlankEvent event) {
        userInteracting = true;
        isPlaying = false;

        // Cancelling first keeps at most one hide task queued; without it, an older task could
        // hide the controls before the new delay has run out.
        if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable = new DeferredAdTask(this, 3), hideTimeoutMs);
    }

    @Override
    public void onResume() {
        userInteracting = false;
        // Hides only while paused or locked. When unlocked, PlayerViewModel and AdPresenter
        // entries are skipped; when locked, every listener is hidden, AdPresenter included.
        if (isPaused || isLocked) {
            for (Hideable listener : (ArrayList<Hideable>) listeners) {
                if (!isLocked && (listener instanceof PlayerViewModel || listener instanceof AdPresenter)) {
                    continue;
                }
                listener.onHide();
            }
        }
    }

    @Override
    public void onIdle(NamedIntEvent idleEvent) {
        userInteracting = false;
        if (isPaused || isLocked) {
            for (Hideable listener : (ArrayList<Hideable>) listeners) {
                if (!(listener instanceof AdPresenter)) {
                    listener.onHide();
                }
            }
        }
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
        // While an ad plays, focus changes never hide anything directly; the else branch only
        // reschedules the delayed hide.
        if (focused && !isAdPlaying) {
            if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
            // During playback only AdPresenter entries are hidden, and when not playing every
            // entry except AdPresenter is hidden; in both cases the pending delayed hide was
            // cancelled just above.
            if (isPlaying) {
                for (Hideable listener : ((ArrayList<Hideable>) listeners)) {
                    if (listener instanceof AdPresenter) {
                        listener.onHide();
                    }
                }
            } else {
                for (Hideable listener : ((ArrayList<Hideable>) listeners)) {
                    if (!(listener instanceof AdPresenter)) {
                        listener.onHide();
                    }
                }
            }
        } else {
            if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable = new DeferredAdTask(this, 3), hideTimeoutMs);
        }
    }

    /**
     * Sets whether the video is paused or not.
     */
    public void setPaused(boolean paused) {
        isPaused = paused;
        if (paused) {
            for (Hideable listener : (ArrayList<Hideable>) listeners) {
                // An entry is skipped if it is an AdPresenter, or if it is not a PlayerViewModel
                // while unlocked. Example: paused and unlocked, a PlayerViewModel is hidden and
                // other entries are not; paused and locked, every entry except AdPresenter is
                // hidden.
                if (!(listener instanceof PlayerViewModel) && !isLocked || (listener instanceof AdPresenter)) {
                    continue;
                }

                listener.onHide();
            }
        } else {
            // Unpausing does not show anything here; it only restarts the hide delay.
            if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable = new DeferredAdTask(this, 3), hideTimeoutMs);
        }
    }

    @Override
    public void onBufferState(IndexedEvent index) {
        userInteracting = true;
        // The event's index sets the state: 1 means content playing, and 2 or 3 means an ad is
        // playing. For example, index 2 sets isPlaying false and isAdPlaying true, and any other
        // value clears both.
        isPlaying = (index.index) == 1;
        isAdPlaying = (index.index) == 2 || index.index == 3;

        // Shows every listener whatever the index, so both flags must be set before this loop.
        for (Hideable disposable : (ArrayList<Hideable>) listeners) {
            disposable.onShow();
        }
    }

    /**
     * Removes this object's event and accessibility listeners.
     */
    @Override
    public void release() {
        playerEvents.removeListener(PlaybackEventType.PLAY, this);
        playerEvents.removeListener(PlaybackEventType.ERROR, this);
        playerEvents.removeListener(PlaybackEventType.PAUSE, this);
        playerEvents.removeListener(PlaybackEventType.IDLE, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        contentEvents.removeListener(CastEventType.LOCK, this);
        accessibilityManager.removeAccessibilityStateChangeListener(this);
        // Cancels any queued hide task so it cannot run after release.
        if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void setLocked(BooleanEvent lockedEvent) {
        isLocked = (lockedEvent.flag);
        // Locking hides every entry except AdPresenter at once; unlocking restarts the hide delay
        // instead of showing anything.
        if (isLocked) {
            for (Hideable listener : (ArrayList<Hideable>) listeners) {
                if (!(listener instanceof AdPresenter)) {
                    listener.onHide();
                }
            }
        } else {
            if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable = new DeferredAdTask(this, 3), hideTimeoutMs);
        }
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        if (enabled) {
            hideTimeoutMs = accessibleTimeoutMs;
        } else {
            // Resets to the fixed 2000 ms rather than the value before accessibility was turned
            // on.
            hideTimeoutMs = 2000;
        }
    }

    @Override
    public void onStop() {
        userInteracting = false;
        isPlaying = false;
        if (isPaused || isLocked) {
            for (Hideable listener : (ArrayList<Hideable>) listeners) {
                if (!(listener instanceof AdPresenter)) {
                    listener.onHide();
                }
            }
        }
    }

    public interface Hideable {
        void onHide();

        void onShow();
    }

    @Override
    public void onPlaylistItem(SourceRefEvent sourceRefEvent) {
        userInteracting = false;
        // Same rule as onIdle: nothing changes unless paused or locked, and AdPresenter entries
        // are never hidden here.
        if (isPaused || isLocked) {
            for (Hideable listener : (ArrayList<Hideable>) listeners) {
                if (!(listener instanceof AdPresenter)) {
                    listener.onHide();
                }
            }
        }
    }

    @Override
    public void onAdBreakEnd(IntEvent intEvent) {
        userInteracting = true;
        isPlaying = false;

        // Hides every entry except AdPresenter whatever the pause or lock state; isAdPlaying is
        // cleared only after this loop, so it still reads true while onHide runs.
        for (Hideable listener : (ArrayList<Hideable>) listeners) {
            if (!(listener instanceof AdPresenter)) {
                listener.onHide();
            }
        }
        isAdPlaying = false;
    }

    /**
     * Restarts the hide delay from now, using the same cancel-then-post order as the event
     * handlers.
     */
    public void scheduleHide() {
        if (hideRunnable != null) handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable = new DeferredAdTask(this, 3), hideTimeoutMs);
    }
}
