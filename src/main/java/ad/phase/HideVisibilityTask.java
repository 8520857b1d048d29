/*
 * Sets a VisibilityChanger to not visible, as a SafeTask. HideTask passes one of these to
 * AdPhaseController.changeVisibility, and any error given to onError goes to PromoHost.report.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import render.VisibilityChanger;

public final class HideVisibilityTask implements SafeTask
{
    public final VisibilityChanger visibilityChanger;

    public HideVisibilityTask(VisibilityChanger visibilityChanger)
    {
        this.visibilityChanger = visibilityChanger;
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
        visibilityChanger.setVisible(false);
    }
}
