package app.reason;

/**
 * The player page's names of the play reasons 1 to 11 (PlayerEventParser checks a state event's
 * "playReason" against them) and of the pause reasons 1 to 8.
 */
public final class PlayReasons {
    private PlayReasons() {
    }

    /** The page's name of play reason 1 to 11; any other code throws NullPointerException. */
    public static String name(int reason) {
        switch (reason) {
            case 1:
                return "external";
            case 2:
                return "interaction";
            case 3:
                return "clickthrough";
            case 4:
                return "playlist";
            case 5:
                return "viewable";
            case 6:
                return "settingsInteraction";
            case 7:
                return "related-interaction";
            case 8:
                return "autostart";
            case 9:
                return "repeat";
            case 10:
                return "related-auto";
            case 11:
                return "unknown";
            default:
                throw new NullPointerException();
        }
    }

    /** The script's name of pause reason 1 to 8; any other code throws NullPointerException. */
    public static String pauseName(int reason) {
        switch (reason) {
            case 1:
                return "external";
            case 2:
                return "interaction";
            case 3:
                return "clickthrough";
            case 4:
                return "viewable";
            case 5:
                return "settingsInteraction";
            case 6:
                return "related-interaction";
            case 7:
                return "autostart";
            case 8:
                return "unknown";
            default:
                throw new NullPointerException();
        }
    }
}
