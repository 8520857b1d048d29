// Stand-in for the app's backend (the hosts of app/factories2/DefaultHostNames): a small HTTP
// server on the loopback address. It answers every path with a plain JSON body built from the
// request (method, path, query) and keeps the requests it received (header names in lower case, and the body),
// so a test or a run can read them. A path given to respond(path, code) answers with that HTTP
// code instead; one given to answer(path, body) answers with that body, as a config the
// backend's operator has set. A POSTed OpenRTB bid request is answered by RtbAuction.
package backend

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class LoopbackBackend {
    class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: String = "")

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
            val body = (synchronized(codes) { bodies[request.path] } ?: RtbAuction.answer(request.body) ?: "{\"method\":\"${request.method}\",\"path\":\"${request.path}\",\"params\":${query.size}}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(synchronized(codes) { codes[request.path] } ?: 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun respond(path: String, code: Int) = synchronized(codes) { codes[path] = code }

    fun answer(path: String, body: String) = synchronized(codes) { bodies[path] = body }

    fun stop() = server.stop(0)
}
