package app.ads.model;

/**
 * Three-valued age check result, with UNKNOWN kept separate from FAILED.
 */
public enum AgeCheckState {
    PASSED,
    FAILED,
    UNKNOWN
}
