/*
 * Decides whether an ad view stays on screen long enough to count an impression. start registers a
 * pre-draw listener, and each draw schedules VisibilityCheckTask 100 ms later. That task tests the
 * view against the settings (shown, alpha, window focus, visible ratio, content area, covering
 * siblings) and then queues itself again. When a check passes and the ad object's callback accepts
 * it, TimeoutTask is posted for minVisibleMillis; a failing check cancels it, so visibility must
 * hold without a gap. TimeoutTask calls stop, which reports the impression once enough time has
 * passed and removes the listener and queued tasks.
 */
package ads.visibility;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.trackselection.v_2;

import ads.callbacks.ActivityHolder;

import app.web.TypedHelper;

import com.google.android.exoplayer2.analytics.y_2;

import core.AndroidUtils;
import core.Logger;
import core.ViewSettings;

import io.bidmachine.ViewAdObject$a;
import io.bidmachine.c1_2;
import io.bidmachine.h0_2;
import io.bidmachine.i0_2;
import io.bidmachine.u_2;
import io.bidmachine.z0_2;

import tasks.TaskCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VisibilityTracker {
    /**
     * Held weakly so the tracker does not keep a detached view alive. Every use checks for null
     * and calls stop once the view is gone.
     */
    @NonNull
    public final WeakReference<View> viewRef;
    @NonNull
    public final ViewSettings settings;
    @NonNull
    public final ViewAdObject$a adObject;
    /**
     * Set when a check finds the view visible and processVisibilityTrackerShown returns true. It
     * is never cleared.
     */
    public boolean wasShown;
    /**
     * Set by stop just before processVisibilityTrackerImpression, so each tracker reports the
     * impression at most once. Once it is set, the next check stops the tracker.
     */
    public boolean impressionSent;
    @NonNull
    public final PreDrawListener preDrawListener;
    @NonNull
    public final VisibilityCheckTask checkTask;
    @NonNull
    public final TimeoutTask timeoutTask;
    /**
     * Wall-clock start of the current visible streak. A value of 0 means there is no streak, and
     * stop then has nothing to report.
     */
    public long shownAtMillis;
    /**
     * True while timeoutTask is queued for the current streak, so later passing checks neither
     * repost it nor move shownAtMillis.
     */
    public boolean timerRunning;

    @NonNull
    public final Object lock;
    /**
     * True between start and stop. start registers the listener only when it flips this flag from
     * false, so repeated start calls add a single listener.
     */
    @NonNull
    public final AtomicBoolean checkPending;
    /**
     * True while checkTask is queued. Pre-draw callbacks post a check only when they flip this
     * flag from false, which coalesces many frames into one check.
     */
    @NonNull
    public final AtomicBoolean drawPending;

    /**
     * Returns the share of rect left uncovered by rect2, from 0 to 1. Example: rect (0,0,100,100)
     * has area 10000, and rect2 (50,0,150,100) overlaps it by 50 by 100 = 5000, giving (10000 -
     * 5000) / 10000 = 0.5. A zero-area rect returns 0 instead of dividing by zero.
     */
    public static float overlapRatio(@NonNull Rect rect, @NonNull Rect rect2) {
        int width = rect.width();
        int min;
        int max;
        int min2;
        int max2;
        int width2;
        int i = width * (rect.height());
        if (i == 0) {
            return 0.0f;
        }
        min = Math.min(rect.right, rect2.right);
        max = Math.max(rect.left, rect2.left);
        min2 = Math.min(rect.bottom, rect2.bottom);
        max2 = Math.max(rect.top, rect2.top);
        // A negative span means the rects do not meet on that axis, so both spans are clamped to 0
        // before they are multiplied.
        width2 = Math.max(0, min - max);
        return ((i - (width2 * (Math.max(0, min2 - max2)))) * 1.0f) / i;
    }

    public final void start() {
        synchronized (this.lock) {
            // Only the first start after construction or after stop registers the listener; later
            // calls do nothing while tracking is active.
            if ((this.checkPending.compareAndSet(false, true))) {
                View view = (View) this.viewRef.get();
                if (view == null) {
                    stop();
                    return;
                }
                Logger.log(new com.amazon.aps.ads.activity.a_2(view, 14));
                // From here on, every frame drawn for this view tree reaches PreDrawListener.
                view.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
            }
        }

    }

    public final void stop() {
        synchronized (this.lock) {
            // Cleared first, so a later start can register the listener again.
            this.checkPending.set(false);
            final View view = (View) this.viewRef.get();
            if (view != null) {
                Logger.log(new v_2(view, 14));
                final long minVisibleMillis = this.settings.minVisibleMillis;
                // The impression is reported only if the current visible streak has lasted at
                // least minVisibleMillis. TimeoutTask calls stop when that delay ends. A negative
                // minVisibleMillis turns the report off.
                if (this.wasShown && !this.impressionSent && minVisibleMillis > -1L) {
                    final long shownAtMillis = this.shownAtMillis;
                    if (shownAtMillis > 0L) {
                        if (System.currentTimeMillis() - shownAtMillis >= minVisibleMillis) {
                            this.impressionSent = true;
                            this.adObject.this$0.getProcessCallback().processVisibilityTrackerImpression();
                        }
                    }
                }
                final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                // removeOnPreDrawListener throws on an observer that is no longer alive, hence the
                // isAlive check.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(this.preDrawListener);
                }
            }
            final VisibilityCheckTask checkTask = this.checkTask;
            final Handler handler = AndroidUtils.handler;
            // Queued checks and the timeout are cancelled even when the view is already gone, so
            // neither runs after stop.
            handler.removeCallbacks((Runnable) checkTask);
            handler.removeCallbacks((Runnable) this.timeoutTask);
        }
    }

    /**
     * The tracker stays idle until start is called. All flags begin false and no task is queued.
     */
    public VisibilityTracker(@NonNull final View view, @NonNull final ViewSettings viewSettings, @NonNull final ViewAdObject$a viewAdObject$a) {
        this.viewRef = new WeakReference<View>(view);
        this.preDrawListener = new PreDrawListener();
        this.checkTask = new VisibilityCheckTask();
        this.timeoutTask = new TimeoutTask();
        this.lock = new Object();
        this.checkPending = new AtomicBoolean(false);
        this.drawPending = new AtomicBoolean(false);
        this.settings = viewSettings;
        this.adObject = viewAdObject$a;
    }

    public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        public PreDrawListener() {
        }

        public final boolean onPreDraw() {
            // The removeCallbacks before postDelayed keeps at most one copy of checkTask in the
            // queue.
            if ((VisibilityTracker.this.drawPending.compareAndSet(false, true))) {
                final Handler handler = AndroidUtils.handler;
                handler.removeCallbacks((Runnable) VisibilityTracker.this.checkTask);
                handler.postDelayed(VisibilityTracker.this.checkTask, 100L);
            }
            // Returning true lets the frame draw; the listener only observes.
            return true;
        }
    }

    /**
     * One visibility pass. It updates the streak timer from the result and then queues the next
     * pass 100 ms later, unless it stopped the tracker first.
     */
    public final class VisibilityCheckTask implements TaskCallback {

        @Override
        public final void execute() throws Throwable {
            final TimeoutTask timeoutTask = VisibilityTracker.this.timeoutTask;
            final View view = (View) VisibilityTracker.this.viewRef.get();
            if (view == null) {
                VisibilityTracker.this.stop();
                return;
            }
            final boolean wasShown = VisibilityTracker.this.wasShown;
            // Once the impression has been reported, there is nothing left to track.
            if (wasShown && VisibilityTracker.this.impressionSent) {
                VisibilityTracker.this.stop();
                return;
            }
            final ViewSettings settings = VisibilityTracker.this.settings;
            final long minVisibleMillis = settings.minVisibleMillis;
            final float requiredRatio = settings.requiredRatio;
            final boolean ignoreWindowFocus = settings.ignoreWindowFocus;
            final boolean ignoreOverlap = settings.ignoreOverlap;
            // Only the ignoreOverlap branch, an uncovered result from the sibling walk, or a
            // caught exception set this to true.
            boolean visible = false;
            try {
                final String string = view.toString();
                // The first failing condition logs its reason and leaves visible false.
                if (!view.isShown()) {
                    Logger.log(new u_2(string, 3));
                } else if (view.getAlpha() == 0.0f) {
                    Logger.log(new ActivityHolder(string, 17));
                } else if (!ignoreWindowFocus && !view.hasWindowFocus()) {
                    Logger.log(new z0_2(string, 1));
                } else {
                    final float area = view.getWidth() * view.getHeight();
                    if (area == 0.0f) {
                        Logger.log(new h0_2(string, 2));
                    } else {
                        final Rect rect = new Rect();
                        if (!view.getGlobalVisibleRect(rect)) {
                            Logger.log(new i0_2(string, 1));
                        } else {
                            // Example: a 200x100 view (area 20000) with a visible rect of 200x50
                            // gives 10000 / 20000 = 0.5. With a requiredRatio of 0.5 the view
                            // passes, because only a smaller ratio fails.
                            final float visibleRatio = rect.width() * rect.height() / area;
                            if (visibleRatio < requiredRatio) {
                                Logger.log(new NotTrackedMessage(visibleRatio, requiredRatio, string));
                            } else {
                                // Walk up to the activity content view, or the topmost view parent
                                ViewParent parent = view.getParent();
                                View contentView = null;
                                // The walk ends on the android.R.id.content view if that view is
                                // an ancestor, and otherwise on the topmost ancestor that is a
                                // View. contentView stays null only when the direct parent is not
                                // a View.
                                for (; parent instanceof View; parent = parent.getParent()) {
                                    contentView = (View) parent;
                                    if (contentView.getId() == android.R.id.content) {
                                        break;
                                    }
                                }
                                if (contentView == null) {
                                    Logger.log(new com.smaato.sdk.rewarded.model.csm.a_2(string));
                                } else {
                                    final Rect contentRect = new Rect();
                                    contentView.getGlobalVisibleRect(contentRect);
                                    // A visible rect that lies wholly outside the content area
                                    // counts as not visible.
                                    if (!Rect.intersects(rect, contentRect)) {
                                        Logger.log(new c1_2(string, 1));
                                    } else if (ignoreOverlap) {
                                        visible = true;
                                    } else {
                                        // Check visible siblings drawn above the view and its ancestors
                                        final ViewGroup rootView = (ViewGroup) view.getRootView();
                                        ViewGroup parentGroup = (ViewGroup) view.getParent();
                                        View current = view;
                                        int overlapCount = 0;
                                        boolean covered = false;
                                        overlapCheck:
                                        while (parentGroup != null) {
                                            // Only siblings after current in child order are
                                            // tested, since these draw above it in the default
                                            // drawing order. Siblings that are not VISIBLE are
                                            // skipped.
                                            for (int index = parentGroup.indexOfChild(current) + 1; index < parentGroup.getChildCount(); index++) {
                                                final View child = parentGroup.getChildAt(index);
                                                if (child.getVisibility() == View.VISIBLE) {
                                                    final int[] location = new int[2];
                                                    child.getLocationInWindow(location);
                                                    // The sibling's full bounds in window coordinates,
                                                    // built from its position and size.
                                                    final Rect childRect = new Rect(location[0], location[1], child.getWidth() + location[0], child.getHeight() + location[1]);
                                                    if (Rect.intersects(rect, childRect)) {
                                                        final float ratio = overlapRatio(rect, childRect);
                                                        // ratio is the share of the view's visible rect that
                                                        // this sibling leaves uncovered. Falling below
                                                        // requiredRatio counts the view as covered.
                                                        if (ratio < requiredRatio) {
                                                            Logger.log(new CoveredViewMessage(ratio, requiredRatio, string, child));
                                                            covered = true;
                                                            break overlapCheck;
                                                        }
                                                        // Partial overlaps add up across all ancestor
                                                        // levels. A third intersecting sibling marks the
                                                        // view covered, even if each sibling alone left
                                                        // enough area uncovered.
                                                        if (++overlapCount >= 3) {
                                                            Logger.log(new y_2(overlapCount, string));
                                                            covered = true;
                                                            break overlapCheck;
                                                        }
                                                    }
                                                }
                                            }
                                            // Climbs one level, with the ancestor as the new
                                            // current, so that its later siblings are tested next.
                                            // The walk ends after the root view's children.
                                            if (parentGroup != rootView) {
                                                final ViewGroup nextGroup = (ViewGroup) parentGroup.getParent();
                                                current = parentGroup;
                                                parentGroup = nextGroup;
                                            } else {
                                                parentGroup = null;
                                            }
                                        }
                                        visible = !covered;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception g) {
                Logger.logError(g);
                // A failed check is handled like a visible view
                visible = true;
            }
            final Handler handler = AndroidUtils.handler;
            // processVisibilityTrackerShown is called only when the view passed. A false return is
            // handled like a failed check.
            if (visible && VisibilityTracker.this.adObject.this$0.getProcessCallback().processVisibilityTrackerShown()) {
                VisibilityTracker.this.wasShown = true;
                // Only the first passing check of a streak posts the timeout and records when the
                // streak began.
                if (!VisibilityTracker.this.timerRunning && !VisibilityTracker.this.impressionSent) {
                    handler.postDelayed((Runnable) timeoutTask, minVisibleMillis);
                    VisibilityTracker.this.shownAtMillis = System.currentTimeMillis();
                    VisibilityTracker.this.timerRunning = true;
                }
            } else if (!VisibilityTracker.this.impressionSent) {
                handler.removeCallbacks((Runnable) timeoutTask);
                VisibilityTracker.this.shownAtMillis = 0L;
                VisibilityTracker.this.timerRunning = false;
            }
            final AtomicBoolean drawPending = VisibilityTracker.this.drawPending;
            // Clearing and then re-setting drawPending queues the next check 100 ms later even
            // when no new frame is drawn. Polling therefore continues until stop removes
            // checkTask.
            drawPending.set(false);
            if ((drawPending.compareAndSet(false, true))) {
                handler.removeCallbacks((Runnable) VisibilityTracker.this.checkTask);
                handler.postDelayed(VisibilityTracker.this.checkTask, 100L);
            }
        }

        /**
         * A failed pass is logged and the next one is queued the same way, so one error does not
         * end tracking.
         */
        @Override
        public final void onError(@NonNull final Throwable t) throws Throwable {
            Logger.logError(t);
            VisibilityTracker.this.drawPending.set(false);
            if ((VisibilityTracker.this.drawPending.compareAndSet(false, true))) {
                final Handler handler = AndroidUtils.handler;
                handler.removeCallbacks((Runnable) VisibilityTracker.this.checkTask);
                handler.postDelayed((Runnable) VisibilityTracker.this.checkTask, 100L);
            }
        }

        @Override
        public final void run() {
            TypedHelper.runQuietly(this);
        }
    }

    /**
     * Posted for minVisibleMillis when a visible streak begins. Its stop call then reports the
     * impression if the elapsed wall-clock time reached that minimum, and ends tracking.
     */
    public final class TimeoutTask implements TaskCallback {
        @Override
        public final void execute() throws Throwable {
            VisibilityTracker.this.stop();
        }

        @Override
        public final void onError(final Throwable t) {
            Logger.logError(t);
        }

        @Override
        public final void run() {
            TypedHelper.runQuietly(this);
        }
    }

}
