// Stand-in for the player SDK's page-event trigger type (webbridge.PlayerEventTrigger; no file of the
// tree holds it): what webbridge/JsEventTrigger implements and the SDK's player controller holds it as.
// No member of it is called.
package webbridge;

public interface PlayerEventTrigger {
}
