// Stand-in for the player SDK's content listener (web.WebLoader): told when the content before an
// ad break has ended.
package web;

public interface WebLoader {
    void onContentEnded();
}
