/*
 * Wraps one stop call on a Stoppable as a SafeTask. perform calls target.stop(), and onError hands
 * any error it receives to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import app.icons.Stoppable;

public final class StopTask implements SafeTask
{
    public final Stoppable target;

    public StopTask(Stoppable target)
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
        target.stop();
    }
}
