package com.ixtenix.compliance.core.data.internal.persistence.model;

/**
 * What the compliance web app reports once a collector is shown (complianceBridge.onShown): its
 * background colour and the payload of the loaded preferences.
 */
public final class PreferenceCollectorConfig {
    public String backgroundColor;
    public String payload;
}
