/*
 * Wraps a download listener for button data, forwarding start, success, error and cancel to a
 * delegate when one is present. Success reaches the delegate as onSuccess(null), so the downloaded
 * bytes stop here.
 */
package app.talbevio;

import org.slf4j.Logger;
import org.slf4j.Marker;

import app.init.LoggerHolder;
import download.DownloadListener;

public class TalbeVioButtonCallback implements DownloadListener<byte[]> {

    public final TalbeVioButtonHandler handler;

    /**
     * May be null; each callback checks it first, so a null delegate makes every callback a no-op.
     */
    public final DownloadListener delegate;

    public TalbeVioButtonCallback(TalbeVioButtonHandler handler, DownloadListener delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(final byte[] result) {
        final Logger logger = LoggerHolder.getLogger();
        final Marker marker = TalbeVioButtonHandler.logMarker;
        logger.getClass();
        if (delegate != null) {
            // The delegate gets null rather than the downloaded bytes, so it must not depend on
            // the result value.
            delegate.onSuccess(null);
        }
    }

    @Override
    public void onStart() {
        final Logger logger = LoggerHolder.getLogger();
        final Marker marker = TalbeVioButtonHandler.logMarker;
        logger.getClass();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onError(final Exception e) {
        final Logger logger = LoggerHolder.getLogger();
        final Marker marker = TalbeVioButtonHandler.logMarker;
        logger.getClass();
        if (delegate != null) {
            // The exception is forwarded unchanged.
            delegate.onError(e);
        }
    }

    @Override
    public void onCancel() {
        final Logger logger = LoggerHolder.getLogger();
        final Marker marker = TalbeVioButtonHandler.logMarker;
        logger.getClass();
        if (delegate != null) {
            delegate.onCancel();
        }
    }
}
