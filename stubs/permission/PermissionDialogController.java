// Stand-in for the player SDK's ad-side view of the player (permission.PermissionDialogController):
// it holds the player whose position and duration the ad SDK reads (null before one is set).
package permission;

public class PermissionDialogController {
    public Object player;
}
