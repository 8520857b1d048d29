/*
 * Makes the controller's close button visible when the task runs.
 */
package app.torvoro;

import android.view.View;

public class ShowViewTask implements Runnable {
    public final TorvoRoController owner;


    public ShowViewTask(TorvoRoController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.closeButton.setVisibility(View.VISIBLE);
    }
}
