package app.ads;

/**
 * Base of adapter/inmobi's AdsAdapterHolder (the InMobi banner view's shared holder); neither
 * adds nor calls a member of its own.
 */
public abstract class AdsAdapter {
}
