// Stand-in for an R8-merged helper class of the IMA SDK (IMA is not served by the registry): b starts
// a StringBuilder with two parts joined (com/jwplayer/ads/params/AdTagParams).
package com.google.ads.interactivemedia.v3.internal;

public final class b_2 {
    private b_2() {
    }

    public static StringBuilder b(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
