// Stand-in for the player SDK's source URL resolver (resolver.UrlResolver; no file of the tree holds
// it): turns the URL a player source is given into the one the player loads.
package resolver;

public interface UrlResolver {
    String resolve(String url);
}
