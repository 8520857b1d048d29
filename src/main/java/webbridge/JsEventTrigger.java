/*
 * Builds JavaScript calls as strings and hands them to a JsBridge to run in the web player. The
 * triggerEvent overloads format one to five arguments into a mobileSdk.trigger call, and
 * setSharingOpen opens or closes the sharing plugin when it exists. Each call passes true for both
 * flags, so with a WebScriptHost bridge the script waits in the queue until the player reports
 * ready.
 */
package webbridge;

public final class JsEventTrigger implements PlayerEventTrigger {
    public final JsBridge executor;

    /**
     * PlayerController.setCues reaches the command sink through this field and casts it to
     * JsBridgeCommands.
     */
    public final JsCommandSink commandSink;

    public JsEventTrigger(JsBridge scriptExecutor, JsCommandSink commandSink) {
        this.executor = scriptExecutor;
        this.commandSink = commandSink;
    }

    public final void triggerEvent(String eventType, String eventData) {
        // Arguments are inserted verbatim through %s, so each must already be a JavaScript
        // expression: triggerEvent("'ready'", "{}") yields jwplayer.mobileSdk.trigger('ready',
        // {});.
        String formattedEvent = String.format("jwplayer.mobileSdk.trigger(%s, %s);", eventType, eventData);
        this.executor.evaluateScript(formattedEvent, true, true);
    }

    public final void triggerEvent(String eventType, String eventData, String argument) {
        String formattedEvent = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", eventType, eventData, argument);
        this.executor.evaluateScript(formattedEvent, true, true);
    }

    public final void triggerEvent(String eventType, String eventData, String argument1, String argument2) {
        String formattedEvent = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", eventType, eventData, argument1, argument2);
        this.executor.evaluateScript(formattedEvent, true, true);
    }

    public final void triggerEvent(String eventType, String eventData, String argument1, String argument2, String argument3) {
        String formattedEvent = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", eventType, eventData, argument1, argument2, argument3);
        this.executor.evaluateScript(formattedEvent, true, true);
    }

    public final void setSharingOpen(boolean open) {
        String str = "var sharingPlugin = playerInstance.getPlugin('sharing');if (sharingPlugin) sharingPlugin.%s();";
        Object[] objArr = new Object[1];
        // For open=true the script ends in sharingPlugin.open(); otherwise it ends in close(). The
        // if guard makes the script do nothing when no sharing plugin is registered.
        objArr[0] = open ? "open" : "close";
        this.executor.evaluateScript(String.format(str, objArr), true, true);
    }
}
