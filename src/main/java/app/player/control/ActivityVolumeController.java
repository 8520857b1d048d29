/*
 * Switches which audio stream the hosting Activity's hardware volume keys adjust, in reaction to
 * the ad and playback events it subscribes to when constructed. Each callback does nothing unless
 * the stored Context is an Activity.
 */
package app.player.control;

import android.app.Activity;
import android.content.Context;

import app.event.NoArgEvent;
import app.event.SourceRefEvent;

import app.listener2.CompleteListener;
import app.listener2.NoArgListener;
import app.listener2.SourceRefListener;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;

import app.eventtype.AdEventType;
import app.eventtype.PlaybackEventType;

public final class ActivityVolumeController
        implements NoArgListener, CompleteListener, SourceRefListener {

    /**
     * Any Context is accepted, but only an Activity lets the callbacks act, so a non-Activity
     * Context leaves the whole class without effect.
     */
    public final Context context;

    /**
     * Registers itself for three event types at once. The dispatchers decide which of the three
     * listener callbacks each event type triggers.
     */
    public ActivityVolumeController(Context context, ErrorDispatcher playbackEvents, AdEventDispatcher adEvents) {
        this.context = context;
        adEvents.addListener(AdEventType.BEFORE_PLAY, this);
        playbackEvents.addListener(PlaybackEventType.COMPLETE, this);
        playbackEvents.addListener(PlaybackEventType.PAUSE, this);
    }

    @Override
    public final void onNoArg(NoArgEvent event) {
        boolean isActivity = this.context instanceof Activity;
        if (isActivity) {
            // hand the volume keys back to the default stream
            ((Activity) this.context).setVolumeControlStream(Integer.MIN_VALUE);
        }
    }

    @Override
    public final void onComplete() {
        boolean isActivity = this.context instanceof Activity;
        if (isActivity) {
            // route the volume keys to the music stream
            ((Activity) this.context).setVolumeControlStream(3);
        }
    }

    /**
     * Does the same as onNoArg: it sends the volume keys back to the default stream.
     */
    @Override
    public final void onSourceRef(SourceRefEvent event) {
        boolean isActivity = this.context instanceof Activity;
        if (isActivity) {
            ((Activity) this.context).setVolumeControlStream(Integer.MIN_VALUE);
        }
    }
}
