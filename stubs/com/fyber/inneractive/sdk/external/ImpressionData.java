// Stand-in for the Fyber (DT Exchange) ad SDK's impression data (the SDK is not served by a
// registry): the price of a shown ad and the demand source that paid it.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    public static class Pricing {
        private final double value;
        private final String currency;

        public Pricing(double value, String currency) {
            this.value = value;
            this.currency = currency;
        }

        public double getValue() {
            return value;
        }

        public String getCurrency() {
            return currency;
        }
    }

    private final Pricing pricing;
    private final String demandSource;

    public ImpressionData(Pricing pricing, String demandSource) {
        this.pricing = pricing;
        this.demandSource = demandSource;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public String getDemandSource() {
        return demandSource;
    }
}
