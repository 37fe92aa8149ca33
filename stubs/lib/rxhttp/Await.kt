// Stand-in for RxHttp (rxhttp.*), which the registry does not serve; see rxhttp/RxHttp.java.
package rxhttp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import rxhttp.wrapper.parse.Parser

/** A request with its parser, run when awaited. */
interface Await<T> {
    suspend fun await(): T
}

/** The request, run on the IO dispatcher and parsed by [parser] when awaited. */
fun <T> RxHttp<*, *>.toParser(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) { executeParse(parser) }
}

/** Starts the request in [scope] at once; the result is awaited later. */
fun <T> Await<T>.async(scope: CoroutineScope): Deferred<T> = scope.async { await() }

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
suspend fun <T> Await<T>.await(): T = await()
