// Stand-in for the Mintegral (MBridge) ad SDK's ad ids handed to its listeners (the SDK is not
// served by a registry).
package com.mbridge.msdk.out;

public class MBridgeIds {
}
