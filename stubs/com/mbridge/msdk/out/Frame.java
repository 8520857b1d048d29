// Stand-in for the Mintegral (MBridge) ad SDK's native frame (a group of campaigns; the SDK is not
// served by a registry).
package com.mbridge.msdk.out;

public class Frame {
}
