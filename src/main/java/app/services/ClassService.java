package app.services;

/**
 * The DAI bridge's IMA ad settings (PlayerFactory's qd.ImaAdSettings, handed to
 * ima.dai.DaiJsBridge). Written from its callers: the first commit only constructs it.
 */
public final class ClassService {
}
