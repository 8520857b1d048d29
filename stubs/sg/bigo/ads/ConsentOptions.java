// Stand-in for the Bigo ad SDK's consent kinds (the SDK is not served by a registry).
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR,
    CCPA,
    LGPD,
    COPPA
}
