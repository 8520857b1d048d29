package app.talbevio;

/**
 * The manual news manager (TalbeVioManager) under the name NewsPlugin builds it by and that
 * NewsPlugin, TorvoRoController and SelsaNixManager test a news manager against.
 */
public class NewsAdProvider extends TalbeVioManager {
}
