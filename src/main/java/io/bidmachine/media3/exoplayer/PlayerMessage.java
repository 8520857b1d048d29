/*
 * Carries a message from a sender to a target. b() sends it once by posting it to the sender,
 * which must be an e_2. If that player is released or its thread is no longer alive, b() logs the
 * message instead and calls a(false), which wakes any thread waiting on this message.
 */
package io.bidmachine.media3.exoplayer;

import android.os.Looper;

import androidx.annotation.Nullable;

import bz.p_2;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import yy.y_2;

public final class PlayerMessage {
    public final Sender b;
    public final Target a;

    @Nullable
    public Object d;
    public final Looper e;
    public int c;
    public boolean f;

    public interface Sender {
    }

    public interface Target {
        void handleMessage(int messageType, @Nullable Object message) throws fz.j_2;
    }

    /**
     * Only the sender, target and looper are kept; timeline, window index and clock are not
     * stored.
     */
    public PlayerMessage(Sender sender, Target target, y_2 timeline, int windowIndex, bz.y_2 clock, Looper looper) {
        this.b = sender;
        this.a = target;
        this.e = looper;
    }

    public final synchronized void a(boolean messageDeleted) {
        notifyAll();
    }

    @CanIgnoreReturnValue
    public final void b() {
        // A message can be sent at most once; f records that it has been.
        bz.a_2.f(!this.f);
        this.f = true;
        e_2 internalPlayer = (e_2) this.b;
        synchronized (internalPlayer) {
            if (!internalPlayer.F && internalPlayer.k.getThread().isAlive()) {
                internalPlayer.i.obtainMessage(14, this).b();
            } else {
                p_2.f("Ignoring messages sent after release.");
                a(false);
            }
        }
    }
}
