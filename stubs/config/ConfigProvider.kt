// Stand-in for the BidMachine SDK's config provider, repackaged as `config` (the SDK is not served by a registry):
// the one instance io/bidmachine/LazyRegistry makes on first use; no member is called.
package config

interface ConfigProvider

class ConfigProviderImpl : ConfigProvider
