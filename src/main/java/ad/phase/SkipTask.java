/*
 * Wraps a skip call on a SingularConfigManager as a SafeTask. perform calls target.skip(), and any
 * error given to onError goes to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import app.icons.SingularConfigManager;

public final class SkipTask implements SafeTask
{
    public final SingularConfigManager target;

    public SkipTask(SingularConfigManager target)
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
        target.skip();
    }
}
