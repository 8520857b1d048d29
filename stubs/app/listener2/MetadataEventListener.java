// Stand-in for the player SDK's metadata event listener (app.listener2.MetadataEventListener; no file
// of the tree holds it): told when the stream carries event messages (emsg).
package app.listener2;

public interface MetadataEventListener {
    void onMetadataEvent();
}
