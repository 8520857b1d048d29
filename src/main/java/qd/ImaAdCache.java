package qd;

/**
 * The IMA container's ad cache (PlayerFactory builds one per IMA setup and hands it to
 * ads5.AdViewContainer). Written from its callers: the first commit only constructs it.
 */
public final class ImaAdCache {
}
