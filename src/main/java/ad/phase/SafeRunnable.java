/*
 * Runs an Action as an AbstractJob, catching any Throwable from task.invoke and handing it to
 * PromoHost.report, so the error does not leave runJob.
 */
package ad.phase;

import actions.Action;
import app.icons.PromoHost;
import jobs.AbstractJob;

public final class SafeRunnable extends AbstractJob
{
    public final Action task;

    public SafeRunnable(Action task)
    {
        this.task = task;
    }

    @Override
    public void runJob()
    {
        try {
            task.invoke();
        } catch (Throwable t) {
            PromoHost.report(t);
        }
    }
}
