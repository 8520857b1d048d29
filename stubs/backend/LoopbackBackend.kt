// Stand-in for the app's backend (the hosts of app/factories2/DefaultHostNames): a small HTTP
// server on the loopback address. It answers every path with a plain JSON body built from the
// request (method, path, query) and keeps the requests it received (header names in lower case, and the body),
// so a test or a run can read them. A path given to respond(path, code) answers with that HTTP
// code instead; one given to answer(path, body) answers with that body, as a config the
// backend's operator has set. A POSTed OpenRTB bid request is answered by RtbAuction.
// A signed request (an "s" parameter, with the uid it was made for: "u", or "uid") is checked the
// way the app signs it: s is the MD5 of the uid, the timestamp "t" and the magic joined; a
// mismatch is refused with 403 and not answered further. The compliance service's calls are
// signed with the key the app's compliance updater names (app/compliance/factory/
// ComplianceStateUpdater), the mediation engine's config fetch with the key its worker names
// (com/ixtenix/inventory/navidad/o7/work/ConfigUpdateWorker), the others with the backend's
// magic, a setting of this backend that the app's signing magics match. A push subscription (a POSTed "pushToken") or unsubscription (a
// DELETE) is taken, which the body's responseCode 204 says.
package backend

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList

class LoopbackBackend(private val magic: String = "loopback") {
    class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: String = "") {
        /** The HTTP code the backend answered with (0 until answered). */
        @Volatile var code = 0
    }

    val requests: MutableList<Request> = CopyOnWriteArrayList()
    private val codes = HashMap<String, Int>()
    private val bodies = HashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
                .associate { java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val request = Request(exchange.requestMethod, exchange.requestURI.path, query, headers, exchange.requestBody.readBytes().decodeToString())
            requests += request
            if (!signedRight(request.path, query)) {
                val refusal = "{\"error\":\"signature\"}".toByteArray()
                request.code = 403
                exchange.sendResponseHeaders(403, refusal.size.toLong())
                exchange.responseBody.use { it.write(refusal) }
                return@createContext
            }
            val body = (synchronized(codes) { bodies[request.path] } ?: RtbAuction.answer(request.body, "http://127.0.0.1:$port") ?: subscription(request) ?: "{\"method\":\"${request.method}\",\"path\":\"${request.path}\",\"params\":${query.size}}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            request.code = synchronized(codes) { codes[request.path] } ?: 200
            exchange.sendResponseHeaders(request.code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    private fun signedRight(path: String, query: Map<String, String>): Boolean {
        val signature = query["s"] ?: return true
        val uid = query["u"] ?: query["uid"] ?: return true
        val key = when {
            path.startsWith("/rest/compliance/") -> COMPLIANCE_KEY
            path.startsWith("/rest/nC/") -> NAVIDAD_KEY
            else -> magic
        }
        val digest = MessageDigest.getInstance("MD5").digest("$uid${query["t"]}$key".toByteArray())
        return signature.equals(digest.joinToString("") { "%02x".format(it) }, ignoreCase = true)
    }

    private fun subscription(request: Request): String? =
        if (request.method == "DELETE" || request.body.contains("\"pushToken\"")) "{\"responseCode\":204,\"lastResponseTs\":${System.currentTimeMillis()}}" else null

    fun respond(path: String, code: Int) = synchronized(codes) { codes[path] = code }

    fun answer(path: String, body: String) = synchronized(codes) { bodies[path] = body }

    fun stop() = server.stop(0)

    private companion object {
        const val COMPLIANCE_KEY = "883632bf-f1c6-48ae-8205-9c6e70bf57ba"
        const val NAVIDAD_KEY = "00000000-0000-0000-0000-000000000000"
    }
}
