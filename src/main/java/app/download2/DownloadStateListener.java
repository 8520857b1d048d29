/*
 * Listens to a media3 DownloadManager and holds one DownloadStopTimer whose life follows each
 * download's state. The constructor registers the listener with the manager. onDownloadChanged
 * starts a new timer when a download enters STATE_DOWNLOADING. It cancels the held timer for the
 * queued, stopped, completed, failed, removing and restarting states. The timer field is the only
 * state shared between callbacks, and the remaining callbacks forward to the interface defaults.
 */
package app.download2;

import android.os.CountDownTimer;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.scheduler.Requirements;

import com.google.common.collect.ImmutableList;

import androidx.media3.datasource.DataSource;

public final class DownloadStateListener implements DownloadManager.Listener {

    public final DataSource.Factory sourceFactory;

    /**
     * Holds the most recently started timer. It is null until the first download reaches
     * STATE_DOWNLOADING and is not reset to null after a cancel.
     */
    public DownloadStopTimer timer;

    static {
        ImmutableList.of(2, 1);
    }

    public DownloadStateListener(DefaultRenderersFactory defaultRenderersFactory, DataSource.Factory sourceFactory, DownloadManager downloadManager) {
        this.sourceFactory = sourceFactory;
        // Registration publishes this listener before the constructor returns; sourceFactory is
        // assigned first so it is already set if a callback arrives.
        downloadManager.addListener(this);
    }

    @Override // androidx.media3.exoplayer.offline.DownloadManager.Listener
    public final void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception exc) {
        int i = download.state;
        // States 0 and 1 are STATE_QUEUED and STATE_STOPPED. The held timer is cancelled if one
        // exists, and the method returns either way.
        if (i == 0 || i == 1) {
            CountDownTimer downloadStopTimer = this.timer;
            if (downloadStopTimer != null) {
                downloadStopTimer.cancel();
                return;
            }
            return;
        }
        // Every state except STATE_DOWNLOADING (2) is handled inside this block, and
        // STATE_DOWNLOADING falls through to the timer start below.
        if (i != 2) {
            // For STATE_COMPLETED (3), the timer is cancelled when one is held.
            if (i == 3) {
                String downloadId = download.request.id;
                if (this.timer != null) {
                    this.timer.cancel();
                }
                return;
            }
            // STATE_FAILED (4), STATE_REMOVING (5) and STATE_RESTARTING (7) also cancel the timer.
            // Any other state value returns without touching it.
            if (i != 4 && i != 5 && i != 7) {
                return;
            }
            CountDownTimer downloadStopTimer2 = this.timer;
            if (downloadStopTimer2 != null) {
                downloadStopTimer2.cancel();
                return;
            }
            return;
        }
        // For STATE_DOWNLOADING, a new timer with Long.MAX_VALUE as its total length and a 500 ms
        // interval is stored and started, overwriting the reference to any earlier timer.
        DownloadStopTimer downloadStopTimer3 = new DownloadStopTimer(Long.MAX_VALUE, 500L);
        this.timer = downloadStopTimer3;
        downloadStopTimer3.start();
    }

    /**
     * This and the remaining overrides only forward to the DownloadManager.Listener defaults;
     * onDownloadChanged is the one callback with behavior of its own.
     */
    @Override // androidx.media3.exoplayer.offline.DownloadManager.Listener
    public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        DownloadManager.Listener.super.onDownloadRemoved(downloadManager, download);
    }

    @Override // androidx.media3.exoplayer.offline.DownloadManager.Listener
    public final void onDownloadsPausedChanged(DownloadManager downloadManager, boolean paused) {
        DownloadManager.Listener.super.onDownloadsPausedChanged(downloadManager, paused);
    }

    @Override // androidx.media3.exoplayer.offline.DownloadManager.Listener
    public final void onIdle(DownloadManager downloadManager) {
        DownloadManager.Listener.super.onIdle(downloadManager);
    }

    @Override // androidx.media3.exoplayer.offline.DownloadManager.Listener
    public final void onInitialized(DownloadManager downloadManager) {
        DownloadManager.Listener.super.onInitialized(downloadManager);
    }

    @Override // androidx.media3.exoplayer.offline.DownloadManager.Listener
    public final void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMet) {
        DownloadManager.Listener.super.onRequirementsStateChanged(downloadManager, requirements, notMet);
    }

    @Override // androidx.media3.exoplayer.offline.DownloadManager.Listener
    public final void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waiting) {
        DownloadManager.Listener.super.onWaitingForRequirementsChanged(downloadManager, waiting);
    }
}
