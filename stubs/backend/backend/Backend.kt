// Stand-in for the program's server, which is not in the tree and can't be had: a small HTTP server (the JDK's
// HttpServer) answering the endpoints the app calls, RuoYi-style: a JSON body with code (200 = success), msg, and the
// payload. Its state lives in memory, seeded from the JSON files in stubs/backend/seed; each module (AccountApi, ...)
// serves one area. Tests run it in-process on a free port; `main` runs it by itself (see the README).
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.ToNumberPolicy
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** An answer other than success: the code and message the app shows. */
class ApiError(val code: Int, message: String) : RuntimeException(message)

/** One request: its path parameters, query and form fields, and the caller's token. */
class Call(val exchange: HttpExchange, val pathParams: Map<String, String>, val backend: Backend) {
    val fields: Map<String, String> = parse(exchange.requestURI.rawQuery) +
        (if (exchange.requestMethod == "POST") parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8)) else emptyMap())

    fun path(name: String): String = pathParams.getValue(name)
    fun field(name: String): String? = fields[name]?.takeIf { it.isNotEmpty() }
    fun intField(name: String): Int? = field(name)?.toIntOrNull()

    /** A form field sent as a JSON list ("[1,2]"), or null. */
    fun intList(name: String): List<Int>? =
        field(name)?.let { JsonParser.parseString(it).asJsonArray.map { e -> e.asInt } }

    /** The caller's account, from the raw token in the Authorization header. */
    val user: User
        get() {
            val token = exchange.requestHeaders.getFirst("Authorization")
            return backend.accounts.userByToken(token)
                ?: throw ApiError(401, "请求访问：${exchange.requestURI.path}，认证失败，无法访问系统资源")
        }

    private fun parse(s: String?): Map<String, String> =
        s?.split("&")?.filter { it.isNotEmpty() }?.map {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }?.groupBy({ it.first }, { it.second })?.mapValues { it.value.first() } ?: emptyMap()   // a repeated field: the first
}

class Backend {
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> Any?)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    val gson: Gson = GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    val accounts = AccountApi(this)
    val opinion = OpinionApi(this)
    val watch = WatchApi(this)

    /** Each module's state back to its seed. */
    fun reset() {
        accounts.reset()
        opinion.reset()
        watch.reset()
    }

    fun get(path: String, handler: (Call) -> Any?) = route("GET", path, handler)
    fun post(path: String, handler: (Call) -> Any?) = route("POST", path, handler)

    /** [path] like "/app/dict/{type}"; the handler's map is the body's payload, beside code and msg. */
    private fun route(method: String, path: String, handler: (Call) -> Any?) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        routes += Route(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]*)")), names, handler)
    }

    fun start(port: Int = 0): Backend {
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        this.server = server
        return this
    }

    val port: Int get() = server!!.address.port
    val url: String get() = "http://localhost:$port/"

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.replace(Regex("/+"), "/")
        val match = routes.asSequence().filter { it.method == exchange.requestMethod }
            .mapNotNull { r -> r.pattern.matchEntire(path)?.let { r to it } }.firstOrNull()
        if (match == null) {
            send(exchange, 404, gson.toJson(mapOf("code" to 404, "msg" to "请求地址'$path'不存在")))
            return
        }
        val (route, result) = match
        val body: Any? = try {
            val value = route.handler(Call(exchange, route.names.zip(result.groupValues.drop(1)).toMap(), this))
            if (value is ByteArray) {
                exchange.responseHeaders.add("Content-Type", "application/octet-stream")
                exchange.sendResponseHeaders(200, value.size.toLong())
                exchange.responseBody.write(value)
                return
            }
            linkedMapOf<String, Any?>("code" to 200, "msg" to "操作成功") + ((value as? Map<*, *>)
                ?.mapKeys { it.key.toString() } ?: emptyMap())
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to e.message)
        } catch (e: Exception) {
            mapOf("code" to 500, "msg" to (e.message ?: e.toString()))
        }
        send(exchange, 200, gson.toJson(body))
    }

    private fun send(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Reads a seed file of stubs/backend/seed (on the test classpath as seed/...). */
    fun <T> seed(name: String, type: Class<T>): T =
        Backend::class.java.classLoader.getResourceAsStream("seed/$name")!!.reader(Charsets.UTF_8).use { gson.fromJson(it, type) }

    companion object {
        /** The backend the tests share, started once per JVM on a free port; the app is pointed at it. */
        val shared: Backend by lazy { Backend().start() }
    }
}

/** Runs the stand-in by itself: port from the first argument or 8080 (the app's default). */
fun main(args: Array<String>) {
    val backend = Backend().start(args.firstOrNull()?.toInt() ?: 8080)
    println("backend stand-in at ${backend.url}")
}
