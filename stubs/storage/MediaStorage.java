// Stand-in for the player SDK's media storage (storage.MediaStorage; no file of the tree holds it):
// the type sourcefactory/StorageRegistry holds process-wide. No file in the build calls a member of
// it.
package storage;

public interface MediaStorage {
}
