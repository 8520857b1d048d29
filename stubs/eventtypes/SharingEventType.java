// Stand-in for the player SDK's public sharing event types (eventtypes.SharingEventType; no file of
// the tree holds it): the sharing overlay opened, closed, and a sharing method picked
// (app/player/events/SharingEventParser).
package eventtypes;

public enum SharingEventType {
    SHARING,
    SHARING_CLOSE,
    SHARING_CLICK
}
