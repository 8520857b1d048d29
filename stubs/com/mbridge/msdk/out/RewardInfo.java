// Stand-in for the Mintegral (MBridge) ad SDK's reward info handed to a close callback (the SDK is
// not served by a registry).
package com.mbridge.msdk.out;

public class RewardInfo {
}
