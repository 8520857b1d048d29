/*
 * Delivers one progress update to a PrecacheStrategy as a SafeTask. perform casts the stored
 * target and calls onProgress with offset, duration and progress in that order. The cast depends
 * on ProgressCoroutine having checked the type before posting. Errors go to PromoHost.report.
 */
package ad.phase;

import app.icons.PrecacheStrategy;
import app.icons.PromoHost;
import app.icons.SafeTask;

public final class ProgressTask implements SafeTask
{
    public final Object target;
    public final long offset;
    public final long duration;
    public final float progress;

    public ProgressTask(Object target, long offset, long duration, float progress)
    {
        this.target = target;
        this.offset = offset;
        this.duration = duration;
        this.progress = progress;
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
        PrecacheStrategy strategy = (PrecacheStrategy)target;
        float progressValue = progress;
        strategy.onProgress(offset, duration, progressValue);
    }
}
