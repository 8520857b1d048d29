// Stand-in for the player SDK's content item (app.content.item.ContentItem; no file of the tree holds
// it): the element type of ContentViewModel's item list; no caller reads a member of it.
package app.content.item;

public interface ContentItem {
}
