// Stand-in for a helper of the Mintegral ad SDK (not served by a registry): the string join that codes/CodeParser calls.
package com.mbridge.msdk.video.bt.a;

public final class e_2 {
    private e_2() {
    }

    public static String a(String text, char c) {
        return text + c;
    }
}
