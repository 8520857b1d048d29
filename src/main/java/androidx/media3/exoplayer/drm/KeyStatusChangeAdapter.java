/*
 * Bridges the platform's key-status callback to one of two listener types, chosen by a. A value of
 * 0 hands the call, with b and c, to FrameworkMediaDrm.d; any other value casts b and c to the
 * exoplayer2 FrameworkMediaDrm and its listener. The three fields are fixed at construction, so
 * one instance always takes the same branch.
 */
package androidx.media3.exoplayer.drm;

import android.media.MediaDrm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class KeyStatusChangeAdapter implements MediaDrm.OnKeyStatusChangeListener {
    /**
     * Any value other than 0 selects the converting branch.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public KeyStatusChangeAdapter(int type, Object first, Object second) {
        this.a = type;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void onKeyStatusChange(MediaDrm mediaDrm, byte[] sessionId, List list, boolean hasNewUsableKey) {
        // Branch 0 forwards the platform key statuses unchanged; other values convert them first.
        switch (this.a) {
            case 0:
                FrameworkMediaDrm.d((FrameworkMediaDrm) this.b, (ExoMediaDrm.OnKeyStatusChangeListener) this.c, mediaDrm, sessionId, list, hasNewUsableKey);
                return;
            default:
                // If b or c is not of the cast type, this throws ClassCastException when a key
                // status arrives, not at construction.
                com.google.android.exoplayer2.drm.FrameworkMediaDrm frameworkMediaDrm = (com.google.android.exoplayer2.drm.FrameworkMediaDrm) this.b;
                // Converted in the same order; an empty list still reaches the listener as an
                // empty list.
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    MediaDrm.KeyStatus keyStatus = (MediaDrm.KeyStatus) it.next();
                    arrayList.add(new com.google.android.exoplayer2.drm.ExoMediaDrm.KeyStatus(keyStatus.getStatusCode(), keyStatus.getKeyId()));
                }
                ((com.google.android.exoplayer2.drm.ExoMediaDrm.OnKeyStatusChangeListener) this.c).onKeyStatusChange(frameworkMediaDrm, sessionId, arrayList, hasNewUsableKey);
                return;
        }
    }
}
