/*
 * Calls unmute with the stored volume on the target, cast to PaidUserLog, as a SafeTask.
 * UnmuteCoroutine checks that type before posting the task. Errors passed to onError go to
 * PromoHost.report.
 */
package ad.phase;

import app.icons.PaidUserLog;
import app.icons.PromoHost;
import app.icons.SafeTask;

public final class UnmuteTask implements SafeTask
{
    public final Object target;
    public final Integer volume;

    public UnmuteTask(Object target, Integer volume)
    {
        this.target = target;
        this.volume = volume;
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
        ((PaidUserLog)target).unmute(volume);
    }
}
