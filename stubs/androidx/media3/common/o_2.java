// Stand-in for the player SDK's compiler-generated valueOf of its ad-client int enum (R8 merged it
// under androidx.media3.common.o_2; no file of the tree holds it): androidx/leanback/widget/
// CoroutineUtils.kt's getClientType reads an ad event's "client" name with it. The ints are the
// clients' positions from 1 in the SDK's ad-client list (the com.jwplayer.pub.api.media.ads.AdClient
// stand-in), as R8 numbers an int enum; a name that is no client throws IllegalArgumentException,
// as valueOf does.
package androidx.media3.common;

import com.jwplayer.pub.api.media.ads.AdClient;

public final class o_2 {
    public static int b(String name) {
        for (AdClient client : AdClient.values()) {
            if (client.name().equalsIgnoreCase(name)) {
                return client.ordinal() + 1;
            }
        }
        throw new IllegalArgumentException("No enum constant AdClient." + name);
    }
}
