// Stand-in for the player SDK's binding arguments (le.BindingArgs; no file of the tree holds it):
// app/setup/PlayerFactory and ViewAttachTask build it over the activity and the player view's
// context and hand it to the view tracker factory (kotlin.jvm.internal.g_2.c) as the window the
// tracked view is shown in: the activity's window.
package le;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import viewability.TrackedHost;

public final class BindingArgs implements TrackedHost {
    public final Activity activity;
    public final Context viewContext;

    public BindingArgs(Activity activity, Context viewContext) {
        this.activity = activity;
        this.viewContext = viewContext;
    }

    @Override
    public Window getWindow() {
        return activity.getWindow();
    }
}
