/*
 * Creates and starts the CreativeLoader of an AdPhaseLoader. perform builds the loader from the
 * controller's context and config plus the given PhaseOptions, then attaches a LoaderListener. It
 * then passes the loader's target, the name load and an empty argument array to
 * PromoHost.callMethod, and starts the loader's tracker.
 */
package ad.phase;

import app.icons.PromoHost;
import app.icons.SafeTask;
import loader.CreativeLoader;
import model.PhaseOptions;

public final class LoadTask implements SafeTask
{
    public final AdPhaseLoader controller;
    public final PhaseOptions options;

    public LoadTask(AdPhaseLoader controller, PhaseOptions options)
    {
        this.controller = controller;
        this.options = options;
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
        // When a loader is already set, perform does nothing, so running the task again does not
        // build a second loader.
        if(controller.loader == null)
        {
            controller.loader = new CreativeLoader(controller.context, options, controller.config);
            controller.loader.setListener(controller.new LoaderListener());
            CreativeLoader loader = controller.loader;
            PromoHost.callMethod(loader.target, "load", new Object[0]);
            loader.tracker.start();
        }
    }
}
