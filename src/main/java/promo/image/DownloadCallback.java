/*
 * Adapts a byte download to a PromoImageHandler. Non-empty data is written to the handler's file
 * store and then delivered through complete. Empty data, errors and cancellation clear the
 * handler's data and are forwarded to the wrapped listener when one is set.
 */
package promo.image;

import download.DownloadListener;

public class DownloadCallback implements DownloadListener<byte[]> {
    public final PromoImageHandler handler;
    public final DownloadListener callback;

    public DownloadCallback(PromoImageHandler handler, DownloadListener callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] data) {
        // An empty array counts as a failure. setData(null) still marks the handler ready, but
        // isDataReady stays false. data must be non-null here.
        if (data.length == 0) {
            Exception ex = new Exception("Downloaded zero data");
            handler.setData(null);
            if (callback != null) {
                callback.onError(ex);
            }
        } else {
            try {
                handler.getFileStore().writeFile(data);
            } catch (Exception e) {
                // the data is still delivered when caching it fails
            }
            handler.complete(callback, data, false);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Exception ex) {
        handler.setData(null);
        if (callback != null) {
            callback.onError(ex);
        }
    }

    @Override
    public void onCancel() {
        handler.setData(null);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
