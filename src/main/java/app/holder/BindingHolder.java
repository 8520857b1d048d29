package app.holder;

import app.binding.PlayerBinding;

/**
 * Holds the player view's binding; it stays null until one is set, and player/core/PlayerController
 * then skips the fullscreen preparation.
 */
public final class BindingHolder {
    public PlayerBinding binding;
}
