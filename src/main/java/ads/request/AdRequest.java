package ads.request;

/**
 * The request details an AppInfoProvider hands out; no caller reads a member of it.
 */
public interface AdRequest {
}
