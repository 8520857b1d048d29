/*
 * Wraps another media DRM callback so that an observer sees each key and provisioning request
 * payload before the wrapped callback carries out the request. Both methods follow the same order:
 * they report the UUID and request data, then delegate. Any exception from the delegate has its
 * stack trace printed and is rethrown as a RuntimeException.
 */
package app.player;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public final class DrmCallbackWrapper implements MediaDrmCallback {
    public interface KeyRequestObserver {
        void onRequest(UUID uuid, byte[] bytes);
    }

    public com.jwplayer.pub.api.media.drm.MediaDrmCallback delegate;
    public KeyRequestObserver requestObserver;

    public DrmCallbackWrapper(com.jwplayer.pub.api.media.drm.MediaDrmCallback callback, KeyRequestObserver observer) {
        super();
        delegate = callback;
        requestObserver = observer;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        // The observer is called outside the try block. It therefore sees the request even if the
        // delegate later fails, and an exception it throws skips the delegate entirely. A null
        // requestObserver makes every request fail here.
        requestObserver.onRequest(uuid, request.getData());
        try {
            return delegate.executeKeyRequest(uuid, request);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception from the delegate is printed and passed on to the player.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        requestObserver.onRequest(uuid, request.getData());
        try {
            return delegate.executeProvisionRequest(uuid, request);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
}
