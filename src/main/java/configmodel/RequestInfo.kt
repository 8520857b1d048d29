package configmodel

/**
 * Identifies the config response the app holds; the heartbeat sends [requestId] as rId.
 */
class RequestInfo(val requestId: String?)
