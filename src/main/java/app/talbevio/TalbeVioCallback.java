/*
 * Download listener that forwards each event unchanged to a TalbeVioLoadCallback, except that the
 * downloaded bytes are dropped.
 */
package app.talbevio;

import download.DownloadListener;

public final class TalbeVioCallback implements DownloadListener<byte[]> {

    public final TalbeVioButtonHandler handler;
    public final TalbeVioLoadCallback callback;

    public TalbeVioCallback(TalbeVioButtonHandler handler, TalbeVioLoadCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        this.callback.onStart();
    }

    @Override
    public final void onSuccess(byte[] bytes) {
        // The load callback receives null because it reacts only to completion, not to the
        // payload.
        this.callback.onSuccess(null);
    }

    @Override
    public final void onCancel() {
        this.callback.onCancel();
    }

    @Override
    public final void onError(Exception e) {
        this.callback.onError(e);
    }
}
