// Stand-in for the player SDK's public viewability event type (eventtypes.ViewabilityEvent; no file
// of the tree holds it): the page's "viewable" event (app/player/events/ViewableEventParser).
package eventtypes;

public enum ViewabilityEvent {
    VIEWABLE
}
