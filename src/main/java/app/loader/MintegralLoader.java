package app.loader;

/**
 * The loader that player/core/PlayerController is handed and keeps; none of its members is called
 * in the tree.
 */
public final class MintegralLoader {
}
