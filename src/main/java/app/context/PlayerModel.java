package app.context;

/**
 * The player-side model type that ContextHolder is handed on as; callers read only the holder's
 * context, so it declares no members.
 */
public interface PlayerModel {
}
