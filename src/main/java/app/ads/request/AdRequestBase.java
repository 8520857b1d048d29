package app.ads.request;

/**
 * What an ad filter checks (filter.AdFilter.isBlocked); each filter reads the request type it
 * knows.
 */
public interface AdRequestBase {
}
