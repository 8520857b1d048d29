package playback;

/**
 * The player's groups of controls and views, each kept under its own presenter or view model.
 */
public enum ControlType {
    ADS_CONTROL,
    CASTING_MENU,
    CENTER_CONTROLS,
    CHAPTERS,
    CONTROLBAR,
    ERROR,
    LOGO_VIEW,
    NEXT_UP,
    OVERLAY,
    PLAYER_CONTROLS_CONTAINER,
    PLAYLIST,
    SETTINGS_AUDIOTRACKS_SUBMENU,
    SETTINGS_CAPTIONS_SUBMENU,
    SETTINGS_MENU,
    SETTINGS_PLAYBACK_SUBMENU,
    SETTINGS_QUALITY_SUBMENU,
    SIDE_SEEK
}
