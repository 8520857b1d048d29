/*
 * Download listener that ends a handler's loading through TalbeVioManager.finishLoading whenever a
 * download succeeds, is cancelled or fails; the start event does nothing.
 */
package app.talbevio;

import androidx.media3.exoplayer.source.l_2;

import download.DownloadListener;

public final class TalbeVioLoadCallback implements DownloadListener {
    public final TalbeVioManager manager;
    public final TalbeVioButtonHandler handler;
    public final l_2 mediaSource;

    public TalbeVioLoadCallback(TalbeVioManager manager, TalbeVioButtonHandler handler, l_2 mediaSource) {
        this.manager = manager;
        this.handler = handler;
        this.mediaSource = mediaSource;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object o) {
        TalbeVioManager.finishLoading(this.mediaSource, this.handler);
    }

    @Override
    public final void onCancel() {
        TalbeVioManager.finishLoading(this.mediaSource, this.handler);
    }

    @Override
    public final void onError(Exception e) {
        TalbeVioManager.finishLoading(this.mediaSource, this.handler);
    }
}
