/*
 * Runnable that makes the controller's left and right arrows visible (0 is View.VISIBLE); it never
 * hides them.
 */
package app.torvoro;

public class RevealViewsTask implements Runnable {
    public final TorvoRoController controller;

    public RevealViewsTask(TorvoRoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.arrowLeft.setVisibility(0);
        this.controller.arrowRight.setVisibility(0);
    }
}
