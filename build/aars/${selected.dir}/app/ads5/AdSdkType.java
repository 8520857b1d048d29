package app.ads5;

public enum AdSdkType {
    IMA,
    CHROMECAST;

    /**
     * Mutable per constant and shared process-wide. It starts false.
     */
    public boolean enabled = false;

}
