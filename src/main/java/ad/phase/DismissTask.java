/*
 * Wraps one dismiss call on a WebLoader as a SafeTask. perform calls target.dismiss(), and onError
 * hands any error it receives to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import app.icons.WebLoader;

public final class DismissTask implements SafeTask
{
    public final WebLoader target;

    public DismissTask(WebLoader target)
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
        target.dismiss();
    }
}
