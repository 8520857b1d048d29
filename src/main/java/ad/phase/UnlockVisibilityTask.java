/*
 * Calls unlockVisibility on the target, cast to VisibilityChanger, as a SafeTask.
 * UnlockVisibilityCoroutine checks that type before posting. Errors passed to onError go to
 * PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import render.VisibilityChanger;

public final class UnlockVisibilityTask implements SafeTask
{
    public final Object target;

    public UnlockVisibilityTask(Object target)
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
        ((VisibilityChanger)target).unlockVisibility();
    }
}
