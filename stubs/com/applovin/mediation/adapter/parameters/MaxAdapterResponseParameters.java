// Stand-in for the AppLovin MAX SDK's adapter response parameters (the SDK is not served by a
// registry).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters {
}
