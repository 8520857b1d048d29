/*
 * Wraps a reset call on a SingularConfigManager as a SafeTask. perform calls target.reset(), and
 * onError hands any error it receives to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import app.icons.SingularConfigManager;

public final class ResetTask implements SafeTask
{
    public final SingularConfigManager target;

    public ResetTask(SingularConfigManager target)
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
        target.reset();
    }
}
