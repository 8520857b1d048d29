/*
 * Runs a hide on a VisibilityChanger. perform casts the stored target and calls
 * AdPhaseController.changeVisibility with visible set to false. It also hands over a
 * HideVisibilityTask for the same changer. Errors go to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import render.VisibilityChanger;

public final class HideTask implements SafeTask
{
    public final Object target;
    public final AdPhaseController source;
    public final Integer volume;

    public HideTask(Object target, AdPhaseController source, Integer volume)
    {
        this.target = target;
        this.source = source;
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
        VisibilityChanger changer = (VisibilityChanger)target;
        // Any non-null volume sets saveMuteState to true, including zero; only a null volume gives
        // false.
        boolean saveMuteState = (volume != null);
        SafeTask task = new HideVisibilityTask(changer);
        AdPhaseController.changeVisibility(this.source, changer, false, saveMuteState, task);
    }
}
