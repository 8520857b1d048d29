/*
 * Passes the stored locked flag to lockVisibility on the target, which perform casts to
 * VisibilityChanger. LockVisibilityCoroutine posts this task only after checking that type, so the
 * cast matches. Errors go to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import render.VisibilityChanger;

public final class LockVisibilityTask implements SafeTask
{
    public final Object target;
    public final boolean locked;

    public LockVisibilityTask(Object target, boolean locked)
    {
        this.target = target;
        this.locked = locked;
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
        ((VisibilityChanger)target).lockVisibility(locked);
    }
}
