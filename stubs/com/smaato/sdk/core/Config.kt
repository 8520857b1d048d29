// Stand-in for the Smaato SDK's start configuration (the SDK is not served by a registry): whether the
// SDK logs, set through its builder.
package com.smaato.sdk.core

class Config private constructor(val loggingEnabled: Boolean) {
    class ConfigBuilder {
        private var logging = false

        fun enableLogging(enabled: Boolean): ConfigBuilder = apply { logging = enabled }

        fun build(): Config = Config(logging)
    }
}
