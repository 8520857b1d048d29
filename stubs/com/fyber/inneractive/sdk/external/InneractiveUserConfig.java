// Stand-in for the Fyber (DT Exchange) ad SDK's user settings (the SDK is not served by a registry).
package com.fyber.inneractive.sdk.external;

public class InneractiveUserConfig {
    public enum Gender {
        MALE,
        FEMALE
    }

    public InneractiveUserConfig setGender(Gender gender) {
        return this;
    }

    public InneractiveUserConfig setAge(int age) {
        return this;
    }
}
