/*
 * Wraps one finish call on a Stoppable as a SafeTask. perform calls target.finish(), and onError
 * hands any error it receives to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import app.icons.Stoppable;

public final class FinishTask implements SafeTask
{
    public final Stoppable target;

    public FinishTask(Stoppable target)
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
        target.finish();
    }
}
