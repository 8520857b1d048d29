// Stand-in for the player SDK's page command sink type (webbridge.JsCommandSink; no file of the tree
// holds it): the second object webbridge/JsEventTrigger is built with. No member of it is called.
package webbridge;

public interface JsCommandSink {
}
