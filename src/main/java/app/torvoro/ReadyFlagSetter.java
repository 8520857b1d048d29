/*
 * Runnable that only sets the controller's playerTapPending flag to true; it never clears it.
 */
package app.torvoro;

public class ReadyFlagSetter implements Runnable {
    public final TorvoRoController controller;

    public ReadyFlagSetter(TorvoRoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.playerTapPending = true;
    }
}
