/*
 * Defers one call with four arguments as a Runnable. The constructor stores a kind and four
 * objects, and run() casts the objects to the types of the chosen case and passes them to one
 * static method. Kinds 0 to 3 have their own cases, and any other kind goes to YNAdsDisplay.b.
 */
package androidx.media3.exoplayer.audio;

import android.content.Context;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.vungle.ads.internal.l_2;
import com.ysocorp.ysonetwork.YNAdsDisplay;
import com.ysocorp.ysonetwork.YNManager;
import com.ysocorp.ysonetwork.enums.YNEnumPlacementType;

import fileops.FileOperationCallback;

import java.io.File;

import loading.AdLoadListener;

public final class r_2 implements Runnable {
    public final int b_5;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;

    /**
     * Kind is the last parameter but is stored first; the four objects keep their argument order
     * in c, d, e and f.
     */
    public r_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.b_5 = kind;
        this.c = first;
        this.d = second;
        this.e = third;
        this.f = fourth;
    }

    @Override
    public final void run() {
        switch (this.b_5) {
            case 0:
                // Passes the audio track, listener, handler and track config to DefaultAudioSink.c
                // in that order.
                DefaultAudioSink.c((AudioTrack) this.c, (AudioSink.Listener) this.d, (Handler) this.e, (AudioSink.AudioTrackConfig) this.f);
                return;
            case 1:
                ImageViewUtils.c((String) this.c, (com.applovin.impl.sdk.j_2) this.d, (ImageView) this.e, (Uri) this.f);
                return;
            case 2:
                l_2.a((Context) this.c, (String) this.d, (l_2) this.e, (AdLoadListener) this.f);
                return;
            case 3:
                com.vungle.ads.internal.load.e_2.b.b((File) this.c, (File) this.d, (FileOperationCallback) this.e, (File) this.f);
                return;
            // Every kind outside 0 to 3 lands here, so its four objects must have the YNAdsDisplay
            // argument types.
            default:
                YNAdsDisplay.b((YNAdsDisplay) this.c, (YNManager.YNRequest) this.d, (YNEnumPlacementType) this.e, (String) this.f);
                return;
        }
    }
}
