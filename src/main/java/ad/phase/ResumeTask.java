/*
 * Casts its WebLoader target to ControllableLoader and calls toggle on it, as a SafeTask. The cast
 * throws ClassCastException when the loader is not a ControllableLoader. Errors passed to onError
 * go to PromoHost.report.
 */
package ad.phase;

import app.icons.ControllableLoader;
import app.icons.PromoHost;
import app.icons.SafeTask;
import app.icons.WebLoader;

public final class ResumeTask implements SafeTask
{
    public final WebLoader target;

    public ResumeTask(WebLoader target)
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
        ((ControllableLoader)target).toggle();
    }
}
