/*
 * Calls start with the stored argument string on the target, cast to Startable, as a SafeTask.
 * StartCoroutine posts this task only after checking that type. Errors passed to onError go to
 * PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import app.icons.Startable;

public final class StartActionTask implements SafeTask
{
    public final Object target;
    public final String argument;

    public StartActionTask(Object target, String argument)
    {
        this.target = target;
        this.argument = argument;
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
        ((Startable)target).start(argument);
    }
}
