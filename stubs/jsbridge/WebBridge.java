// Stand-in for the player SDK's event bridge to the web player (jsbridge.WebBridge; no file of the
// tree holds it): dispatches a named event with its arguments (each already a script literal) to the
// page.
package jsbridge;

public interface WebBridge {
    void dispatchEvent(String event, String arg1);

    void dispatchEventWithTwoArgs(String event, String arg1, String arg2);

    void dispatchEventWithThreeArgs(String event, String arg1, String arg2, String arg3);

    void dispatchEventWithFourArgs(String event, String arg1, String arg2, String arg3, String arg4);
}
