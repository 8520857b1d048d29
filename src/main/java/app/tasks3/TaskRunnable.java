/*
 * Defers a four-argument static call chosen by kind: kind 0 casts the arguments for ce_2.b, and
 * any other kind casts them for po_2.k, where first and fourth must both be Contexts.
 */
package app.tasks3;

import android.content.Context;

import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.ce_2;
import com.inmobi.media.de_2;
import com.inmobi.media.e5_2;
import com.ironsource.io_2;
import com.ironsource.jo_2;
import com.ironsource.po_2;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Arguments are held as Object in call order, so a wrong type surfaces only as
     * ClassCastException when run executes.
     */
    public TaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ce_2.b((com.inmobi.media.e_2) first, (AdConfig) second, (de_2) third, (e5_2) fourth);
            default -> po_2.k((Context) first, (io_2) second, (jo_2) third, (Context) fourth);
        }
    }
}
