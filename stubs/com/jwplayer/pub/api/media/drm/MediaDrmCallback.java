// Stand-in for the player SDK's DRM callback (the app's answer to a licence key or provisioning
// request, as raw bytes); the player's DRM adapters hand each request of the video player to it.
package com.jwplayer.pub.api.media.drm;

public interface MediaDrmCallback {
    byte[] executeKeyRequest() throws Exception;

    byte[] executeProvisionRequest() throws Exception;
}
