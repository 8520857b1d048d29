// Stand-in for the player SDK's IMA SDK source setting (no file of the tree holds it):
// com/jwplayer/ima/EntitlementCheckTask only keeps it; no member of it is called.
package com.jwplayer.ima.config;

public interface SdkUrlSource {
}
