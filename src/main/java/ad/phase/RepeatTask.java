/*
 * Calls repeat on the target, cast to Repeatable, as a SafeTask. RepeatCoroutine checks that type
 * before posting the task. Errors passed to onError go to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.Repeatable;
import app.icons.SafeTask;

public final class RepeatTask implements SafeTask
{
    public final Object target;

    public RepeatTask(Object target)
    {
        this.target = target;
    }

    @Override
    public void onError(Throwable error)
    {
        PromoHost.report(error);
    }

    @Override
    public void run()
    {
        android.support.v4.media.session.g_2.a(this);
    }

    @Override
    public void perform()
    {
        ((Repeatable)target).repeat();
    }
}
