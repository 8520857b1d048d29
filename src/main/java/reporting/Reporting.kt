package reporting

/** The app graph's names for the heartbeat event chain (POST /rest/data/v3/heartbeat-event). */
typealias ReportingApi = heartbeat.HeartbeatApi

typealias ReportingRemoteSource = heartbeat.HeartbeatRequest

typealias ReportingRemoteSourceFactory = heartbeat.NetworkClientFactory

typealias ReportingLocalSource = heartbeat.HeartbeatRepository

typealias ReportingLocalSourceFactory = heartbeat.StorageFactory

typealias ReportingRepository = heartbeat.HeartbeatTrigger

typealias ReportingRepositoryImpl = heartbeat.HeartbeatTriggerImpl
