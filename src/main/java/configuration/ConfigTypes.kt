package configuration

/** The app graph's names for the remote config chain's classes. */
typealias ConfigApi = app.remoteconfig.TalkingFriendsApi

typealias ConfigDownloader = app.remoteconfig.RemoteConfigFetcher

typealias ConfigFileStore = app.config.AppMetadata

typealias ConfigCache = app.remoteconfig.RemoteConfigCache

typealias ConfigRequestParams = app.remoteconfig.RequestParamEnricher

typealias ConfigParams = app.remoteconfig.RemoteConfigInstalledApps

typealias ConfigFetcher = app.remoteconfig.RemoteConfigPostBody
