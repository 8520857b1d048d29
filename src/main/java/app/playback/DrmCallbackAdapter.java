/*
 * Adapts media3's DRM callback to a JW Player callback. For both key and provision requests, the
 * adapter first calls the listener's onRequestStart and then asks the wrapped callback for the
 * response bytes. The UUID and the request objects are not passed on to the wrapped callback. Any
 * exception from the wrapped callback reaches the player wrapped in a RuntimeException.
 */
package app.playback;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;

import java.util.UUID;

public final class DrmCallbackAdapter implements MediaDrmCallback {
    public final com.jwplayer.pub.api.media.drm.MediaDrmCallback drmCallback;
    public final DrmRequestListener requestListener;

    public interface DrmRequestListener {
        void onRequestStart();

    }

    public DrmCallbackAdapter(com.jwplayer.pub.api.media.drm.MediaDrmCallback drmCallbacks, DrmRequestListener drmRequestListener) {
        drmCallback = drmCallbacks;
        requestListener = drmRequestListener;
    }

    @Override
    public final byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) {
        keyRequest.getData();
        // The listener is told before each request, even one that then fails. A thrown exception
        // is passed on to the player.
        requestListener.onRequestStart();
        try {
            return this.drmCallback.executeKeyRequest();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest provisionRequest) {
        provisionRequest.getData();
        // Provisioning follows the same order as key requests: the listener is notified first,
        // then the wrapped callback is asked for the response bytes.
        requestListener.onRequestStart();
        try {
            return this.drmCallback.executeProvisionRequest();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
