/*
 * The three shared instances cover ids 0 to 2. run() keeps no state, so the same instance can be
 * posted repeatedly and makes its call again each time.
 */
package startup;

import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.ironsource.po_2;

import io.bidmachine.h_2;

/**
 * Runnable that performs one of several SDK calls, chosen by its task id.
 */

public final class InitTask implements Runnable {

    public final int taskId;

    public static final InitTask unifiedIdTask =
            new InitTask(0);
    public static final InitTask poInitTask =
            new InitTask(1);
    public static final InitTask bidMachineInitTask =
            new InitTask(2);

    public InitTask(final int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        // Any id other than 0 or 1 falls to the default branch, so an unknown id silently runs the
        // h_2.b_2 call.
        switch (taskId) {
            case 0:
                InMobiUnifiedIdService.a();
                break;
            case 1:
                po_2.f();
                break;
            default:
                h_2.b_2.a();
                break;
        }
    }
}
