package app.http

/**
 * body is null unless the status was 200 and a body was present.
 */
class HttpResponse(val body: String?)
