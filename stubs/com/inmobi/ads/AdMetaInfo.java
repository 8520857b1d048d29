// Stand-in for the InMobi ad SDK's meta info of a loaded ad (the SDK is not served by a registry).
package com.inmobi.ads;

public class AdMetaInfo {
}
