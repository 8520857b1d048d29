// Stand-in for the player SDK's DRM callback (the app's answer to a licence key or provisioning
// request, as raw bytes); the player's DRM adapters hand each request of the video player to it.
package com.jwplayer.pub.api.media.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeKeyRequest() throws Exception;

    byte[] executeProvisionRequest() throws Exception;

    /** The ExoPlayer 2 copy's form (app/player/DrmCallbackWrapper): the same answer, the request's own data aside. */
    default byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        return executeKeyRequest();
    }

    default byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        return executeProvisionRequest();
    }
}
