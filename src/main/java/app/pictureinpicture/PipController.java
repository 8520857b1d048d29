/*
 * Runs Android picture-in-picture for a player view. attach binds an activity, registers play,
 * pause and ad-break listeners and a broadcast receiver, and enterPip and exitPip move that
 * activity into and out of the floating window. Player and ad events update playerState, which
 * picks the centre button of the three remote actions built by setPipActions. Those buttons send
 * broadcasts back to MediaControlReceiver, which maps the sent state to pipEvents calls, and a
 * system-dialogs-close broadcast triggers enterPip instead. Most calls first check isPipAllowed,
 * which needs an attached activity, so attach must run before they can do anything.
 */
package app.pictureinpicture;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.lifecycle.h_2;

import com.ironsource.sdk.mediation.R;
import com.jwplayer.webview.e_2;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.casting.c_2;
import com.jwplayer.ui.casting.f_2;
import com.jwplayer.ui.casting.i_2;
import com.jwplayer.ui.j_2;

import app.events.AdEventDispatcher;
import app.events.CompleteEventDispatcher;

import callbacks.PipCallback;

import errors.ErrorReporter;

import eventtypes.AdEvent;
import eventtypes.EventType;

import player.bridge.PlayerScriptDispatcher;

import webbridge.JsBridge;
import webbridge.PlayerModel;

import java.util.ArrayList;

/**
 * Play, pause and ad-break events arrive only between an attach with an activity and a later
 * attach with null, since attach adds and removes the listeners.
 */
public final class PipController implements AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener, VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnPlayListener, PipHost {

    /**
     * Shared by every instance: attach replaces the default with the package name, and both the
     * intents in setPipActions and the receiver's filter read it, so attach must run before any
     * actions are built.
     */
    public static String mediaControlAction = "media_control";

    public PictureInPictureParams.Builder pipParamsBuilder;
    public Activity activity;
    public BroadcastReceiver receiver;
    public f_2 centerControls;
    public i_2 playerControls;
    /**
     * 0 means playing, 1 paused and 2 an ad break; it indexes the three-entry icon table in
     * setPipActions, so it must stay within 0 to 2.
     */
    public int playerState = 1;
    public PipCallback callback;
    public final e_2 pipEvents;
    public final CompleteEventDispatcher playerEvents;
    public final AdEventDispatcher adEvents;
    public final JWPlayerView playerView;
    public final j_2 uiGroups;
    public final PlayerModel playbackHelper;
    public final Rational ratioHigh;
    public final Rational ratioLow;
    public final ErrorReporter logger;
    public boolean pipEnabled = true;
    /**
     * Kept by PipLifecycleObserver; together with pipEnabled it decides whether a
     * system-dialogs-close broadcast may start picture-in-picture.
     */
    public boolean paused = false;
    /**
     * isPipAllowed sets this to true after a positive check, and that method never clears it.
     */
    public boolean pipAllowed = false;
    /**
     * aspectRatio and sourceRect are measured on the first enterPip and reused on later entries
     * while they stay non-null.
     */
    public Rational aspectRatio = null;
    public Rect sourceRect = null;

    @NonNull
    public final PlayerScriptDispatcher webBridge;

    /**
     * The activity starts unset, so isPipAllowed returns false until attach. The params builder
     * exists only on API 26 and later, and enterPip refuses to go on while it is null.
     */
    public PipController(@NonNull e_2 pipEvents, @NonNull j_2 uiGroups, @NonNull PlayerModel playbackHelper, @NonNull ErrorReporter logger, @NonNull CompleteEventDispatcher playerEvents, @NonNull AdEventDispatcher adEvents, @NonNull PlayerScriptDispatcher webBridge, @NonNull JWPlayerView playerView, @NonNull Rational ratioHigh, @NonNull Rational ratioLow, @NonNull h_2 lifecycle) {
        this.webBridge = webBridge;

        // The observer holds this controller so that lifecycle pause and resume can update paused.
        new PipLifecycleObserver(lifecycle, this);

        this.activity = null;
        this.logger = logger;
        this.uiGroups = uiGroups;
        this.playbackHelper = playbackHelper;
        this.playerView = playerView;
        this.pipEvents = pipEvents;
        this.playerEvents = playerEvents;
        this.adEvents = adEvents;
        if (Build.VERSION.SDK_INT >= 26) {
            this.pipParamsBuilder = new PictureInPictureParams.Builder();
        }

        this.ratioHigh = ratioHigh;
        this.ratioLow = ratioLow;
    }

    // Sets the rewind, play/pause and fast-forward actions of the picture-in-picture window.
    public final void setPipActions(int state) {

        // Icons and PendingIntents need a context, and isPipAllowed only passes once an activity
        // is attached.
        if (Build.VERSION.SDK_INT >= 26 && this.isPipAllowed()){
            final ArrayList<RemoteAction> arrayList = new ArrayList<RemoteAction>();
            // The state picks the centre icon: 0 shows pause, 1 shows play and 2 a transparent
            // resource, so during an ad break the centre button shows no icon.
            final Icon withResource = Icon.createWithResource(this.activity.getApplicationContext(), new int[] { R.drawable.exo_icon_pause, R.drawable.exo_icon_play, com.ixtenix.talkingtomtimerush.R.color.jw_transparent }[state]);
            final Icon withResource2 = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_rewind);
            final Icon withResource3 = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.exo_icon_fastforward);
            // The centre intent carries the current state, while rewind and fast-forward carry the
            // fixed codes 3 and 4 that MediaControlReceiver dispatches on.
            final Intent putExtra = new Intent(PipController.mediaControlAction).putExtra("player_state", state);
            final Intent putExtra2 = new Intent(PipController.mediaControlAction).putExtra("player_state", 3);
            final Intent putExtra3 = new Intent(PipController.mediaControlAction).putExtra("player_state", 4);
            // The state doubles as the request code because PendingIntent matching ignores extras;
            // with one shared code the three broadcasts would collapse into a single intent
            // carrying one state.
            final PendingIntent broadcast = PendingIntent.getBroadcast(this.activity.getApplicationContext(), state, putExtra, PendingIntent.FLAG_IMMUTABLE);
            final PendingIntent broadcast2 = PendingIntent.getBroadcast(this.activity.getApplicationContext(), 3, putExtra2, PendingIntent.FLAG_IMMUTABLE);
            final PendingIntent broadcast3 = PendingIntent.getBroadcast(this.activity.getApplicationContext(), 4, putExtra3, PendingIntent.FLAG_IMMUTABLE);
            final RemoteAction remoteAction = new RemoteAction(withResource2, "", "", broadcast2);
            final RemoteAction remoteAction2 = new RemoteAction(withResource, "", "", broadcast);
            final RemoteAction remoteAction3 = new RemoteAction(withResource3, "", "", broadcast3);
            arrayList.add(remoteAction);
            arrayList.add(remoteAction2);
            arrayList.add(remoteAction3);

            this.pipParamsBuilder.setActions(arrayList);
            // Setting the params takes effect at once, so this also refreshes the buttons of a
            // window that is already open.
            this.activity.setPictureInPictureParams(this.pipParamsBuilder.build());
        }
    }

    /**
     * Passing an activity binds it, and passing null unbinds from the current one. Either way both
     * view models are fetched again from uiGroups, and support is checked and reported at the end.
     */
    public final void attach(Activity activity, PipCallback pipCallback) {
        final AdEvent adBreakEnd = AdEvent.AD_BREAK_END;
        final AdEvent adBreakStart = AdEvent.AD_BREAK_START;
        final EventType pause = EventType.PAUSE;
        final EventType play = EventType.PLAY;

        j_2 uiManager = uiGroups;
        UiGroup uiGroup = UiGroup.CENTER_CONTROLS;
        // A group that is absent from the map leaves the field null.
        c_2 baseViewModel = uiManager.a.containsKey(uiGroup) ? (c_2) uiManager.a.get(uiGroup) : null;
        this.centerControls = (f_2) baseViewModel;

        j_2 uiManager2 = uiGroups;
        UiGroup uiGroup2 = UiGroup.PLAYER_CONTROLS_CONTAINER;
        c_2 baseViewModel2 = uiManager2.a.containsKey(uiGroup2) ? (c_2) uiManager2.a.get(uiGroup2) : null;
        this.playerControls = (i_2) baseViewModel2;
        boolean supported = false;

        if (activity == null) {
            this.playerEvents.removeListener(play, this);
            this.playerEvents.removeListener(pause, this);
            this.adEvents.removeListener(adBreakStart, this);
            this.adEvents.removeListener(adBreakEnd, this);
            // The receiver was registered on the previous activity, so it has to be unregistered
            // there before the field is overwritten with null.
            final Activity previousActivity = this.activity;
            if (previousActivity != null) {
                previousActivity.unregisterReceiver(this.receiver);
            }
            this.activity = activity;
            this.callback = null;
            this.receiver = null;

            if (this.centerControls != null) {
                final f_2 controls = this.centerControls;
                controls.C = false;
                controls.B = null;
            }
        } else {
            this.activity = activity;
            // The package name becomes the broadcast action, so each app gets its own action
            // string for the buttons.
            PipController.mediaControlAction = activity.getPackageName();
            this.playerEvents.addListener(play, this);
            this.playerEvents.addListener(pause, this);
            this.receiver = new MediaControlReceiver();
            this.adEvents.addListener(adBreakStart, this);
            this.adEvents.addListener(adBreakEnd, this);
            this.callback = pipCallback;
            // The filter takes the button action and also the system-dialogs-close action, which
            // drives automatic entry.
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PipController.mediaControlAction);
            intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            this.activity.registerReceiver(this.receiver, intentFilter);

            // C and B on the centre controls are set here and reset in the null branch.
            com.amazon.aps.ads.b_2 controllerCallback = new com.amazon.aps.ads.b_2(this);
            final f_2 controls = this.centerControls;
            controls.C = true;
            controls.B = controllerCallback;
        }

        if (Build.VERSION.SDK_INT >= 26 && this.isPipAllowed()) {
            supported = true;
        }

        // Attach still completes when this is reported; the error depends only on the support
        // check.
        if (!supported) {
            this.logger.report("Error Code: 272101 Picture in picture is not supported", 272101);
        }
    }

    /**
     * Returns false, without asking the activity, whenever no activity is attached or
     * picture-in-picture is not allowed.
     */
    public final boolean isInPipMode() {
        if (this.activity != null && Build.VERSION.SDK_INT >= 26 && this.isPipAllowed()) {
            return this.activity.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Returns whether the system accepted entry. It reports 272101 when picture-in-picture is
     * unsupported, 272102 when no activity is attached, and 272103 when the window is already open
     * or the builder is missing.
     */
    public final boolean enterPip() {
        final boolean b = Build.VERSION.SDK_INT >= 26 && this.isPipAllowed();
        if (!b) {
            this.logger.report("Error Code: 272101 Picture in picture is not supported", 272101);
            return b;
        } else if (this.activity == null || this.pipParamsBuilder == null || this.isInPipMode()) {
            if (this.activity == null) {
                this.logger.report("Error Code: 272102 Activity was not registered for picture in picture", 272102);
            } else {
                this.logger.report("Error Code: 272103 There was an error entering picture in picture", 272103);
            }
            return false;
        } else {
            // The view's width over its height is clamped into the range from ratioLow to
            // ratioHigh. With limits of 1/2 and 2/1, a 1080 by 200 view gives 27/5, which is above
            // 2/1 and becomes 2/1.
            if (this.aspectRatio == null) {
                Rational ratio = new Rational(this.playerView.getWidth(), this.playerView.getHeight());
                if (ratio.compareTo(this.ratioLow) < 0) {
                    ratio = this.ratioLow;
                } else if (ratio.compareTo(this.ratioHigh) > 0) {
                    ratio = this.ratioHigh;
                }
                this.aspectRatio = ratio;
            }

            this.pipParamsBuilder.setAspectRatio(this.aspectRatio);
            // The hint is the view's on-screen bounds: a 1080 by 608 view at (0, 200) gives
            // Rect(0, 200, 1080, 808).
            if (this.sourceRect == null) {
                final int[] array = new int[2];
                this.playerView.getLocationOnScreen(array);
                this.sourceRect = new Rect(array[0], array[1], array[0] + this.playerView.getWidth(), array[1] + this.playerView.getHeight());
            }
            this.pipParamsBuilder.setSourceRectHint(this.sourceRect);
            // The actions for the recorded state go onto the builder before it is built for entry.
            this.setPipActions(this.playerState);

            // These two calls run before the entry request and are not undone if that request
            // returns false.
            this.uiGroups.c.a(false);
            this.playbackHelper.setActive(false);

            if (this.playerControls != null) {
                final Activity activity = this.activity;
                boolean showSubtitles = false;
                boolean isLargeScreen;
                // Subtitles stay visible only on screens with a diagonal of at least 7 inches.
                if (activity instanceof Activity) {
                    final Activity activity2 = activity;
                    final DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity2.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Inches per side are pixels divided by dots per inch. For example, 1200 by
                    // 1920 pixels at 240 dpi give 5 and 8 inches, a diagonal of about 9.4, so
                    // subtitles stay visible.
                    final float n = displayMetrics.heightPixels / displayMetrics.ydpi;
                    final float n2 = displayMetrics.widthPixels / displayMetrics.xdpi;
                    isLargeScreen = (Math.sqrt(n2 * n2 + n * n) >= 7.0);
                }
                else {
                    isLargeScreen = false;
                }
                if (isLargeScreen) {
                    showSubtitles = true;
                }
                this.playerControls.setSubtitleViewVisibility(showSubtitles);
            }

            // The callback learns of entry before the system request is made.
            if (this.callback != null) {
                this.callback.onEnterPip();
            }

            // Only when entry succeeds is the web player sent the script
            // playerInstance.trigger('open', {});.
            final boolean enterPictureInPictureMode = this.activity.enterPictureInPictureMode(this.pipParamsBuilder.build());
            if (enterPictureInPictureMode) {
                final String trigger = String.format("trigger('%s', %s);", "open", "{}");
                ((JsBridge) this.webBridge.bridge).executeScript(String.format("playerInstance.%s", trigger), true, true);
            }

            return enterPictureInPictureMode;
        }
    }

    /**
     * The window is left by starting an intent aimed at the activity's own class, not by a
     * dedicated exit call. The web bridge is then told to close, and the method returns true
     * without checking the outcome.
     */
    public final boolean exitPip() {
        final boolean b = Build.VERSION.SDK_INT >= 26 && this.isPipAllowed();
        if (!b) {
            logger.report("Error Code: 272101 Picture in picture is not supported", 272101);
            return b;
        } else if (activity == null || !isInPipMode()) {
            if (activity == null) {
                logger.report("Error Code: 272102 Activity was not registered for picture in picture", 272102);
            }
            return false;
        } else {
            if (callback != null) {
                callback.onExitPip();
            }
            final Intent intent = new Intent();
            final Activity activity = this.activity;
            intent.setClass(activity, activity.getClass());
            intent.setFlags(131072);
            activity.startActivity(intent);
            webBridge.sendClose();
            return true;
        }
    }

    /**
     * Reads the picture-in-picture app op for this app's uid and package, and a result of 0 counts
     * as allowed. Below API 26, or with no activity, the result is always false.
     */
    public final boolean isPipAllowed() {
        boolean b = false;
        if (this.activity != null) {
            final AppOpsManager appOpsManager = (AppOpsManager)this.activity.getSystemService("appops");
            if (Build.VERSION.SDK_INT >= 26) {
                final String packageName = this.activity.getPackageName();
                ApplicationInfo appInfo = this.activity.getApplicationInfo();
                final int checkOpNoThrow = appOpsManager.checkOpNoThrow("android:picture_in_picture", appInfo.uid, packageName);
                b = (checkOpNoThrow == 0);
            }
            if (b) {
                this.pipAllowed = true;
            }
        }
        return b;
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        // Ending a break counts as playing, so the centre button goes back to the pause icon.
        this.playerState = 0;
        if (Build.VERSION.SDK_INT >= 26 && this.isPipAllowed()) {
            this.setPipActions(0);
        }
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        // Unlike onPlay and onPause, ad events rebuild the actions whenever picture-in-picture is
        // allowed, not only while the window is open.
        this.playerState = 2;
        if (Build.VERSION.SDK_INT >= 26 && this.isPipAllowed()) {
            this.setPipActions(2);
        }
    }

    @Override
    public final void onPause(PauseEvent event) {
        // Pause and play always record the state but rebuild the actions only in the window, and
        // enterPip applies the recorded state on entry.
        playerState = 1;
        if (this.isInPipMode()) {
            this.setPipActions(1);
        }
    }

    @Override
    public final void onPlay(PlayEvent event) {
        playerState = 0;
        if (this.isInPipMode()) {
            this.setPipActions(0);
        }
    }

    public interface PipListener {
    }

    /**
     * Registered in attach; it turns button broadcasts back into pipEvents calls.
     */
    public final class MediaControlReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (PipController.mediaControlAction.equals(intent.getAction())) {
                if (intent.hasExtra("player_state")) {
                    int n = 0;
                    final Bundle extras = intent.getExtras();
                    if (extras != null) {
                        n = extras.getInt("player_state", 0);
                    }
                    // Dispatch on the sent state: 0 calls b, 1 calls a, 3 calls d and 4 calls e.
                    // State 2 from the ad-break button, and any other code, does nothing, and a
                    // missing bundle reads as 0.
                    if (n != 0) {
                        if (n != 1) {
                            if (n != 3) {
                                if (n == 4) {
                                    PipController.this.pipEvents.e();
                                }
                            } else {
                                PipController.this.pipEvents.d();
                            }
                        } else {
                            PipController.this.pipEvents.a();
                        }
                    } else {
                        PipController.this.pipEvents.b();
                    }
                }
            } else if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // Automatic entry needs pipEnabled, an activity that is not lifecycle-paused, and
                // a window that is not already open.
                if (PipController.this.pipEnabled && !PipController.this.paused && !PipController.this.isInPipMode()) {
                    PipController.this.enterPip();
                }
            }
        }
    }
}
