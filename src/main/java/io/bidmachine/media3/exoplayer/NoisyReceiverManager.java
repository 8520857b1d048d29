/*
 * Watches for the system's audio-becoming-noisy broadcast and moves the work onto handler threads.
 * The supplied clock creates two handlers: one on the event looper for unregistering, and one on
 * the listener looper that the receiver uses when the broadcast arrives. The registered flag
 * guards unregister, so the unregister task is posted only while the flag is set.
 */
package io.bidmachine.media3.exoplayer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import androidx.lifecycle.n0_2;
import androidx.media3.exoplayer.audio.CleanupTask;

import handlers.NewsView;
import handlers.TaskHandler;

public final class NoisyReceiverManager {

    public interface NoisyListener {

    }

    public final Context appContext;
    public final TaskHandler eventHandler;
    public final NoisyBroadcastReceiver noisyReceiver;
    public boolean registered;

    public NoisyReceiverManager(
            Context context,
            Looper eventLooper,
            Looper listenerLooper,
            NoisyListener listener,
            NewsView clock) {
        // Keeps the application context, which outlives any single Activity passed in as context.
        this.appContext = context.getApplicationContext();
        this.eventHandler = clock.createHandler(eventLooper, /* callback= */ null);
        this.noisyReceiver =
                new NoisyBroadcastReceiver(
                        clock.createHandler(listenerLooper, /* callback= */ null), listener);
    }

    @SuppressLint("UnprotectedReceiver")
    public final void unregister() {
        // Calling unregister again, or before registration, does nothing.
        if (!registered) {
            return;
        }

        n0_2 task = new n0_2(
                this,
                22
        );
        eventHandler.post(
                task
        );
        // Cleared right away rather than by the posted task, so a second call made before that
        // task runs still returns early.
        registered = false;
    }

    public final class NoisyBroadcastReceiver extends BroadcastReceiver {

        public final TaskHandler handler;
        public final NoisyListener listener;

        public NoisyBroadcastReceiver(TaskHandler handler, NoisyListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Other actions are ignored; a null action also fails this check, since the constant
            // is the receiver of equals.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                CleanupTask task = new CleanupTask(
                        this,
                        26
                );
                // Posting moves the follow-up work off onReceive and onto the listener looper's
                // handler.
                handler.post(
                        task
                );
            }
        }
    }
}
