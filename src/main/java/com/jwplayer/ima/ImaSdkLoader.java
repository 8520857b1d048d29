/*
 * Loads the IMA SDK once and passes the result to every listener that asks for it. While the state
 * is UNSTARTED or PENDING, requestSdk adds the listener to a set. The first request also starts an
 * EntitlementCheckTask that reports back to this loader's onSdkLoaded, which records the result,
 * sets the state to COMPLETE and posts one task per registered listener to the handler. A request
 * made in the COMPLETE state posts its own task straight away.
 */
package com.jwplayer.ima;

import android.os.Handler;

import com.applovin.impl.p00;
import com.applovin.impl.uw_2;
import com.jwplayer.ima.sdk.ImaSdkConfig;
import com.jwplayer.ima.sdk.SdkUrlSource;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ImaSdkLoader implements SdkLoadListener {
    public static ImaSdkLoader instance;
    private final SdkUrlSource sdkLoadSource;
    private final ImaSdkConfig sdkConfig;
    private final String sdkUrl;
    /**
     * Being a set, it holds a listener only once even when that listener asks again while the load
     * is pending.
     */
    private final Set<SdkLoadListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler;
    /**
     * State moves only forward, from UNSTARTED to PENDING to COMPLETE.
     */
    private ImaSdkLoader.LoadState loadState;
    private boolean loadSucceeded;
    private final PrivateLifecycleObserverIec lifecycleObserver;

    public ImaSdkLoader(androidx.lifecycle.h_2 lifecycle, Handler handler, SdkUrlSource sdkLoadSource, ImaSdkConfig sdkConfig, String sdkUrl) {
        this.loadState = LoadState.UNSTARTED;
        this.loadSucceeded = false;
        this.handler = handler;
        this.sdkLoadSource = sdkLoadSource;
        this.sdkConfig = sdkConfig;
        this.sdkUrl = sdkUrl;
        this.lifecycleObserver = new PrivateLifecycleObserverIec(lifecycle, this);
    }

    private void notifyLoaded(SdkLoadListener listener) {
        listener.onSdkLoaded(this.loadSucceeded);
    }

    private void notifyLoadedAsync(SdkLoadListener listener) {
        listener.onSdkLoaded(this.loadSucceeded);
    }

    public final void requestSdk(SdkLoadListener listener) {
        switch (this.loadState) {
            case UNSTARTED:
                // Only the first request starts the check task; later requests just wait in the
                // listener set.
                this.loadState = LoadState.PENDING;
                this.listeners.add(listener);
                EntitlementCheckTask task = new EntitlementCheckTask(this.sdkLoadSource, this, this.sdkUrl);
                task.execute(new Void[0]);
                break;
            case PENDING:
                this.listeners.add(listener);
                break;
            case COMPLETE:
                this.handler.post(new p00(this, listener, 9));
                break;
            default:
                break;
        }

    }

    @Override
    public final void onSdkLoaded(boolean success) {
        this.loadSucceeded = success;
        this.loadState = LoadState.COMPLETE;

        for (SdkLoadListener listener : this.listeners) {
            // Notifications are posted to the handler rather than delivered inline from the task's
            // callback.
            this.handler.post(new uw_2(this, listener, 16));
        }

    }

    public static void notifyLoadedFor(ImaSdkLoader loader, SdkLoadListener listener) {
        loader.notifyLoaded(listener);
    }

    public static void notifyLoadedAsyncFor(ImaSdkLoader loader, SdkLoadListener listener) {
        loader.notifyLoadedAsync(listener);
    }

    public static enum LoadState {
        UNSTARTED,
        PENDING,
        COMPLETE;

    }
}
