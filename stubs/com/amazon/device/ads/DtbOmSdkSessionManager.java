// Stand-in for the APS/DTB ad SDK's measurement session manager (the SDK is not served by a
// registry). Its internal steps are not in the tree: each does nothing.
package com.amazon.device.ads;

public class DtbOmSdkSessionManager {
    public static void a(DtbOmSdkSessionManager manager) {
    }

    public static void b(DtbOmSdkSessionManager manager) {
    }
}
